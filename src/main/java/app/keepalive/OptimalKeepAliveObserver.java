/*
 * Callback receiving a keep-alive value together with its sequence and retry count.
 */
package app.keepalive;

public interface OptimalKeepAliveObserver {
    void onOptimalKeepAlive(int keepAliveValue, int sequence, int retryCount);
}
