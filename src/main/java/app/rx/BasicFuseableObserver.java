package app.rx;

import R4.i_2;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Base class for operators with disposable parent chain.
 */
public abstract class BasicFuseableObserver implements i_2, a5.a_2 {

    /** The downstream's Observer that receives the events. */
    protected final i_2 downstream;

    /** The disposable chain's upstream disposable. */
    protected V4.b_2 upstream;

    /** The queue-fused upstream, null if not fuseable. */
    protected a5.a_2 queue;

    /** The upstream signalled completion. */
    protected boolean done;

    /** The type of fusion between the upstream and this operator. */
    protected int sourceMode;


    public BasicFuseableObserver(i_2 actual) {
        this.downstream = actual;
    }

    // -----------------------------------------------------------------------------------
    // Implementation of R4.i_2
    // -----------------------------------------------------------------------------------

    @Override
    public final void e(V4.b_2 d) {
        // State is set only when the DisposableHelper check passes. A rejected upstream leaves
        // every field untouched.
        if (DisposableHelper.h(this.upstream, d)) {
            this.upstream = d;
            // Keeps the queue view of upstream so requestFusion, isEmpty and clear can delegate to
            // it.
            if (d instanceof a5.a_2) {
                this.queue = (a5.a_2) d;
            }
            // Subclasses can veto the downstream subscription. afterSubscribe runs only after
            // downstream has received this.
            if (beforeDownstream()) {
                downstream.e(this);
                afterSubscribe();
            }
        }
    }

    protected boolean beforeDownstream() {
        return true;
    }

    protected void afterSubscribe() {
        // default empty
    }

    @Override
    public final boolean f(Object value) { throw new UnsupportedOperationException("Should not be called!"); }

    @Override
    public void onComplete() {
        // done stops a second terminal signal from reaching downstream.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void d(Throwable error) {
        // Errors arriving after termination go to j5.a_2.n instead of downstream, so downstream
        // sees at most one terminal event.
        if (done) {
            j5.a_2.n(error);
        } else {
            done = true;
            downstream.d(error);
        }
    }



    /**
     * Fail with the given {@code Throwable}.
     * <p>Calls {@link #b()} on the upstream, then
     * forwards the error through {@link #d(Throwable)}.
     * @param t the Throwable to signal
     */
    protected final void fail(Throwable t) {
        W4.a_2.b(t);
        // Upstream is disposed before the error is delivered, so it stops emitting first.
        upstream.b();
        d(t);
    }

    /**
     * If the queue is present and {@code mode} lacks bit 4, requests that fusion mode from it.
     * @param mode the requested fusion mode
     * @return the established fusion mode
     */
    protected final int requestFusion(int mode) {
        a5.b_2 qd = this.queue;
        // With no queue, or with bit 4 set in mode, the result is 0 and sourceMode is unchanged.
        if (qd != null && (mode & 4) == 0) {
            int m = qd.g(mode);
            // A refusal (0) leaves sourceMode at its previous value.
            if (m != 0) {
                this.sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public void b() {
        upstream.b();
    }

    // -----------------------------------------------------------------------------------
    // Default implementation of a5.a_2
    // -----------------------------------------------------------------------------------

    @Override
    public boolean isEmpty() {
        // Delegates to queue, which is set only when upstream implemented a5.a_2.
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }
}
