package app.rx;

/**
 * Base class whose {@code offer(Object)} is not supported.
 */
public abstract class UnsupportedQueueBase implements io.reactivex.internal.fuseable.QueueDisposable {
    /**
     * Final, so no subclass can make this call succeed. Callers always get
     * UnsupportedOperationException.
     */
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
