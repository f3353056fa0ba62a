package app.rx;

import io.reactivex.Observer;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Base class for operators with disposable parent chain.
 */
public abstract class BasicFuseableObserver implements Observer, io.reactivex.internal.fuseable.QueueDisposable {

    /** The downstream's Observer that receives the events. */
    protected final Observer downstream;

    /** The disposable chain's upstream disposable. */
    protected io.reactivex.disposables.Disposable upstream;

    /** The queue-fused upstream, null if not fuseable. */
    protected io.reactivex.internal.fuseable.QueueDisposable queue;

    /** The upstream signalled completion. */
    protected boolean done;

    /** The type of fusion between the upstream and this operator. */
    protected int sourceMode;


    public BasicFuseableObserver(Observer actual) {
        this.downstream = actual;
    }

    // -----------------------------------------------------------------------------------
    // Implementation of Observer
    // -----------------------------------------------------------------------------------

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
        // State is set only when the DisposableHelper check passes. A rejected upstream leaves
        // every field untouched.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            // Keeps the queue view of upstream so requestFusion, isEmpty and clear can delegate to
            // it.
            if (d instanceof io.reactivex.internal.fuseable.QueueDisposable) {
                this.queue = (io.reactivex.internal.fuseable.QueueDisposable) d;
            }
            // Subclasses can veto the downstream subscription. afterSubscribe runs only after
            // downstream has received this.
            if (beforeDownstream()) {
                downstream.onSubscribe(this);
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
    public final boolean offer(Object value) { throw new UnsupportedOperationException("Should not be called!"); }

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
    public void onError(Throwable error) {
        // Errors arriving after termination go to RxJavaPlugins.onError instead of downstream, so downstream
        // sees at most one terminal event.
        if (done) {
            io.reactivex.plugins.RxJavaPlugins.onError(error);
        } else {
            done = true;
            downstream.onError(error);
        }
    }



    /**
     * Fail with the given {@code Throwable}.
     * <p>Calls {@link #dispose()} on the upstream, then
     * forwards the error through {@link #onError(Throwable)}.
     * @param t the Throwable to signal
     */
    protected final void fail(Throwable t) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(t);
        // Upstream is disposed before the error is delivered, so it stops emitting first.
        upstream.dispose();
        onError(t);
    }

    /**
     * If the queue is present and {@code mode} lacks bit 4, requests that fusion mode from it.
     * @param mode the requested fusion mode
     * @return the established fusion mode
     */
    protected final int transitiveBoundaryFusion(int mode) {
        io.reactivex.internal.fuseable.QueueFuseable qd = this.queue;
        // With no queue, or with bit 4 set in mode, the result is 0 and sourceMode is unchanged.
        if (qd != null && (mode & io.reactivex.internal.fuseable.QueueFuseable.BOUNDARY) == 0) {
            int m = qd.requestFusion(mode);
            // A refusal (0) leaves sourceMode at its previous value.
            if (m != 0) {
                this.sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    // -----------------------------------------------------------------------------------
    // Default implementation of QueueDisposable
    // -----------------------------------------------------------------------------------

    @Override
    public boolean isEmpty() {
        // Delegates to queue, which is set only when upstream implemented QueueDisposable.
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }
}
