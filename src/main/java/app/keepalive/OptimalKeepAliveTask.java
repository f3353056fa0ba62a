package app.keepalive;

import D5.i_2;

/**
 * Holds no state; each execute just asks the provider to refresh.
 */
public final class OptimalKeepAliveTask implements KeepAliveTask {
    private final OptimalKeepAliveProvider optimalKeepAliveProvider;

    public OptimalKeepAliveTask(OptimalKeepAliveProvider optimalKeepAliveProvider) {
        i_2.f(optimalKeepAliveProvider, "optimalKeepAliveProvider");
        this.optimalKeepAliveProvider = optimalKeepAliveProvider;
    }

    @Override
    public void execute() {
        this.optimalKeepAliveProvider.refresh();
    }
}
