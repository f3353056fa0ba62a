/*
 * KeepAliveTask that, on each execute, asks an OptimalKeepAliveProvider to refresh; the provider
 * is fixed at construction and must not be null.
 */
package app.keepalive;

import kotlin.jvm.internal.Intrinsics;

public final class OptimalKeepAliveTask implements KeepAliveTask {
    private final OptimalKeepAliveProvider optimalKeepAliveProvider;

    public OptimalKeepAliveTask(OptimalKeepAliveProvider optimalKeepAliveProvider) {
        Intrinsics.checkNotNullParameter(optimalKeepAliveProvider, "optimalKeepAliveProvider");
        this.optimalKeepAliveProvider = optimalKeepAliveProvider;
    }

    @Override
    public void execute() {
        this.optimalKeepAliveProvider.refresh();
    }
}
