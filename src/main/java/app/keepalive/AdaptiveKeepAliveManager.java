/*
 * Decides which keep-alive value a connection uses by delegating all bookkeeping to an
 * AttemptTracker and reporting settled values to an OptimalKeepAliveObserver. Network changes
 * reach the tracker through a Listener subscribed in the constructor, which turns the reported
 * network state into a type and name via NetworkUtils. While the tracker is active, getKeepAlive
 * and getKeepAliveValue hand out its pending key; otherwise selectKeepAlive advances it. Success
 * and failure reports act only on keep-alives the tracker matches, and the success, failure and
 * selection paths end by saving tracker state.
 */
package app.keepalive;

import kotlin.jvm.internal.Intrinsics;
import app.callbacks.Listener;
import app.callbacks.Source;
import connection.KeepAlive;
import connection.KeepAliveController;
import network.NetworkUtils;
import network.ActiveNetworkState;
import kotlin.Unit;

public final class AdaptiveKeepAliveManager implements KeepAliveController {
    private final Listener networkCallback;
    private final NetworkUtils networkUtils;
    private final OptimalKeepAliveObserver optimalKeepAliveObserver;
    private final AttemptTracker stateHandler;

    public AdaptiveKeepAliveManager(Source networkTracker, NetworkUtils networkUtils, AttemptTracker stateHandler, OptimalKeepAliveObserver optimalKeepAliveObserver) {
        Intrinsics.checkNotNullParameter(networkTracker, "networkTracker");
        Intrinsics.checkNotNullParameter(networkUtils, "networkUtils");
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        Intrinsics.checkNotNullParameter(optimalKeepAliveObserver, "optimalKeepAliveObserver");
        this.networkUtils = networkUtils;
        this.stateHandler = stateHandler;
        this.optimalKeepAliveObserver = optimalKeepAliveObserver;
        // The callback locks the Listener object itself, not the manager; the manager lock is
        // taken inside updateNetwork when the tracker is changed.
        this.networkCallback = new Listener() {
            @Override
            public void onChanged(ActiveNetworkState activeNetworkState) {
                Intrinsics.checkNotNullParameter(activeNetworkState, "activeNetworkState");
                AdaptiveKeepAliveManager manager = AdaptiveKeepAliveManager.this;
                synchronized (this) {
                    AdaptiveKeepAliveManager adaptiveKeepAliveManager = manager;
                    int networkType = AdaptiveKeepAliveManager.getNetworkUtils(adaptiveKeepAliveManager).getNetworkType(activeNetworkState.getNetworkInfo());
                    String networkName = AdaptiveKeepAliveManager.getNetworkUtils(adaptiveKeepAliveManager).getNetworkName(activeNetworkState.getNetworkInfo());
                    AdaptiveKeepAliveManager.dispatchNetworkUpdate(adaptiveKeepAliveManager, networkType, networkName);
                    Unit unit = Unit.INSTANCE;
                }
            }
        };
        // Subscribing after every field is assigned means that even a callback delivered during
        // subscribe sees a fully built manager.
        networkTracker.subscribe(this.networkCallback);
    }

    /**
     * These static accessors let the anonymous Listener reach the private networkUtils field and
     * the private updateNetwork method.
     */
    public static final NetworkUtils getNetworkUtils(AdaptiveKeepAliveManager manager) {
        return manager.networkUtils;
    }

    public static final void dispatchNetworkUpdate(AdaptiveKeepAliveManager manager, int networkType, String networkName) {
        manager.updateNetwork(networkType, networkName);
    }

    /**
     * Called only from getKeepAlive while the tracker is inactive, so the manager lock is already
     * held. After tick, an exhausted tracker commits its current key through the same markRetry
     * path as a failure and getKeepAlive is asked again, which re-enters here if the tracker is
     * still inactive; otherwise stats are added, state is saved and the current key is returned.
     */
    private final KeepAlive selectKeepAlive() {
        this.stateHandler.tick();
        if (this.stateHandler.isExhausted()) {
            commitKeepAlive(this.stateHandler.currentKey());
            return getKeepAlive();
        }
        this.stateHandler.addStats();
        this.stateHandler.save();
        return this.stateHandler.currentKey();
    }

    private final synchronized void updateNetwork(int networkType, String networkName) {
        this.stateHandler.setNetwork(networkType, networkName);
    }

    @Override
    public synchronized int getKeepAliveValue() {
        // An inactive tracker reports 0 rather than a pending value.
        if (!this.stateHandler.isActive()) {
            return 0;
        }
        return this.stateHandler.pendingKey().getValue();
    }

    @Override
    public synchronized void onUpdate() {
        // Only an active tracker counts retries; once isFull reports true, stored data is cleared
        // and then the counter rolled back.
        if (this.stateHandler.isActive()) {
            this.stateHandler.incrementRetry();
            if (this.stateHandler.isFull()) {
                this.stateHandler.clearStored();
                this.stateHandler.rollbackCounter();
            }
        }
    }

    @Override
    public synchronized void onKeepAliveFailure(KeepAlive keepAlive) {
        Intrinsics.checkNotNullParameter(keepAlive, "keepAlive");
        // Reports for a keep-alive the tracker does not match are ignored.
        if (this.stateHandler.matches(keepAlive)) {
            commitKeepAlive(keepAlive);
        }
    }

    @Override
    public synchronized void onKeepAliveSuccess(KeepAlive keepAlive) {
        Intrinsics.checkNotNullParameter(keepAlive, "keepAlive");
        if (this.stateHandler.matches(keepAlive)) {
            // The observer hears of the pending value only if markAttempt leaves the tracker
            // active; state is saved in both cases.
            this.stateHandler.markAttempt(keepAlive);
            if (this.stateHandler.isActive()) {
                this.optimalKeepAliveObserver.onOptimalKeepAlive(this.stateHandler.pendingKey().getValue(), this.stateHandler.getSequence(), this.stateHandler.getRetryCount());
            }
            this.stateHandler.save();
        }
    }

    @Override
    public synchronized KeepAlive getKeepAlive() {
        return this.stateHandler.isActive() ? this.stateHandler.pendingKey() : selectKeepAlive();
    }

    /**
     * Shared by the failure path and the exhaustion path. The observer is told only when the
     * tracker is active after markRetry, but state is saved either way.
     */
    public final void commitKeepAlive(KeepAlive keepAlive) {
        // Not synchronized itself; both callers shown here already hold the manager lock.
        Intrinsics.checkNotNullParameter(keepAlive, "keepAlive");
        this.stateHandler.markRetry(keepAlive);
        if (this.stateHandler.isActive()) {
            this.optimalKeepAliveObserver.onOptimalKeepAlive(this.stateHandler.pendingKey().getValue(), this.stateHandler.getSequence(), this.stateHandler.getRetryCount());
        }
        this.stateHandler.save();
    }
}
