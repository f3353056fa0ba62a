package network

import android.net.NetworkInfo

/** The network the device uses now, as a Source reports it; null info when there is none. */
data class ActiveNetworkState(
    @Suppress("DEPRECATION") val networkInfo: NetworkInfo?,
)
