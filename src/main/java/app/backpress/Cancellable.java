package app.backpress;

/**
 * What BackCallback cancels in cancelAll (androidx's own Cancellable is not public).
 */
public interface Cancellable {
    void cancel();
}
