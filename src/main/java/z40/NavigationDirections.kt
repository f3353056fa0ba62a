package z40

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.R
import com.prisalin.navigation.model.webview.NavModelWebView

/** The store's actions (nav_graph_store). */
object NavigationDirections {
    /** A feature page the store opens in the app's web view, at [url]. */
    fun webView(url: String): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.action_store_to_web_view
        override fun getArguments(): Bundle = bundleOf("navModelWebView" to NavModelWebView(url))
    }

    /** Back to home, when the store's page can't be trusted. */
    fun defaultDirection(): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.action_store_default
        override fun getArguments(): Bundle = Bundle()
    }
}
