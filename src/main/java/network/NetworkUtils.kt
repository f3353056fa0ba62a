package network

import android.net.NetworkInfo

/** Names a network so that the keep-alive learned on it is stored under its own key. */
@Suppress("DEPRECATION")
class NetworkUtils {

    /** The network's type (ConnectivityManager.TYPE_*), -1 without a network. */
    fun getNetworkType(networkInfo: NetworkInfo?): Int = networkInfo?.type ?: -1

    /** The network's extra info (the Wi-Fi name or the carrier's access point), else its type name. */
    fun getNetworkName(networkInfo: NetworkInfo?): String =
        networkInfo?.extraInfo?.takeIf { it.isNotBlank() } ?: networkInfo?.typeName.orEmpty()
}
