/*
 * Exposes the current active network state and lets listeners subscribe to changes.
 */
package app.callbacks;

import network.ActiveNetworkState;

public interface Source {
    ActiveNetworkState getValue();

    void subscribe(Listener listener);
}
