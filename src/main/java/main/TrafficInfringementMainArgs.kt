package main

import android.os.Bundle
import androidx.navigation.NavArgs

/** The traffic fines landing's argument: the payment's address when a deep link opens it (nav_graph_traffic_fine). */
class TrafficInfringementMainArgs(private val deepLinkUrl: String?) : NavArgs {
    fun isDeepLink(): Boolean = !deepLinkUrl.isNullOrEmpty()

    fun deepLinkUrl(): String? = deepLinkUrl

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TrafficInfringementMainArgs(bundle.getString("deepLinkUrl"))
    }
}
