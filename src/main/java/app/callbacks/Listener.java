/*
 * Callback that receives each new active network state.
 */
package app.callbacks;

import network.ActiveNetworkState;

public interface Listener {
    void onChanged(ActiveNetworkState activeNetworkState);
}
