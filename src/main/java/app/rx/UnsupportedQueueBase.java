package app.rx;

/**
 * Base class whose {@code f(Object)} is not supported.
 */
public abstract class UnsupportedQueueBase implements a5.a_2 {
    /**
     * Final, so no subclass can make this call succeed. Callers always get
     * UnsupportedOperationException.
     */
    @Override
    public final boolean f(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
