package app.backpress;

import D5.i_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import q5.j_2;

/**
 * Reports fully drawn at most once, only when no readers remain and it has not finished. All state
 * is guarded by lock.
 */
public final class FullyDrawnReporter {
    private int readerCount;
    private final Runnable reportRunnable;
    private boolean reportPending;
    private final Object lock = new Object();
    private boolean finished;
    private final List reporters = new ArrayList();
    private final Executor executor;
    private final C5.a_2 reportFullyDrawn;

    public FullyDrawnReporter(Executor executor, C5.a_2 reportFullyDrawn) {
        i_2.f(executor, "executor");
        i_2.f(reportFullyDrawn, "reportFullyDrawn");
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
        this.reportRunnable = () -> reportIfIdle(this);
    }

    private static final void reportIfIdle(FullyDrawnReporter self) {
        synchronized (self.lock) {
            // Cleared first so a new post can be scheduled even when this run doesn't report.
            self.reportPending = false;
            if (self.readerCount == 0 && !self.finished) {
                self.reportFullyDrawn.d();
                // finish re-enters lock. Java monitors are reentrant, so the same thread may take
                // it again.
                self.finish();
            }
            j_2 unit = j_2.a;
        }
    }

    public final void finish() {
        synchronized (this.lock) {
            this.finished = true;
            Iterator it = this.reporters.iterator();
            while (it.hasNext()) {
                ((C5.a_2) it.next()).d();
            }
            // Listeners run once. Clearing the list keeps a later finish from invoking them again.
            this.reporters.clear();
            j_2 unit = j_2.a;
        }
    }

    public final boolean isFinished() {
        boolean z;
        synchronized (this.lock) {
            z = this.finished;
        }
        return z;
    }
}
