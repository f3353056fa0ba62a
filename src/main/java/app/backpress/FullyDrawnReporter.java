/*
 * Reports "fully drawn" at most once, through the supplied reportFullyDrawn function. A report
 * happens only when readerCount is zero and the reporter has not finished. Finishing runs and then
 * discards every registered reporter listener. All mutable state is read and written under lock.
 */
package app.backpress;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;


public final class FullyDrawnReporter {
    private int readerCount;
    private final Runnable reportRunnable;
    private boolean reportPending;
    /**
     * Guards readerCount, reportPending, finished and reporters.
     */
    private final Object lock = new Object();
    private boolean finished;
    private final List reporters = new ArrayList();
    private final Executor executor;
    private final kotlin.jvm.functions.Function0 reportFullyDrawn;

    public FullyDrawnReporter(Executor executor, kotlin.jvm.functions.Function0 reportFullyDrawn) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(reportFullyDrawn, "reportFullyDrawn");
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
        // Built once in the constructor, so the same Runnable object is used each time a report
        // check is scheduled.
        this.reportRunnable = () -> reportIfIdle(this);
    }

    private static final void reportIfIdle(FullyDrawnReporter self) {
        synchronized (self.lock) {
            self.reportPending = false;
            // If finish() has already run, the report is not repeated. The call to finish() below
            // re-enters lock, which Java monitors allow.
            if (self.readerCount == 0 && !self.finished) {
                self.reportFullyDrawn.invoke();
                self.finish();
            }
        }
    }

    public final void finish() {
        synchronized (this.lock) {
            this.finished = true;
            Iterator it = this.reporters.iterator();
            while (it.hasNext()) {
                ((kotlin.jvm.functions.Function0) it.next()).invoke();
            }
            // Listeners run before the list is cleared, all while holding lock. After this, the
            // list stays empty.
            this.reporters.clear();
        }
    }

    public final boolean isFinished() {
        synchronized (this.lock) {
            return this.finished;
        }
    }
}
