package app.keepalive;

/** Source of the optimal keep-alive value; refresh asks it to work the value out again. */
public interface OptimalKeepAliveProvider {
    void refresh();
}
