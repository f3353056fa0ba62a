package webview

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.R
import com.prisalin.navigation.model.webview.NavModelWebView

/** The pay club's way to the app's web view (nav_graph_pay_club's action_to_web_view). */
object WebViewDirections {
    fun actionToWebView(url: String): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.action_to_web_view
        override fun getArguments(): Bundle = bundleOf("navModelWebView" to NavModelWebView(url))
    }
}
