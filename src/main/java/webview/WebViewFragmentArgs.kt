/*
 * Reads the web view screen's navigation argument back from a Bundle.
 */
package webview

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.library.navigation.model.WebViewNavModel

/** The SDK's web view's argument: the payment page's address. */
data class WebViewFragmentArgs(val model: WebViewNavModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Sets the bundle's class loader so that the parcelable WebViewNavModel can be
            // rebuilt.
            bundle.classLoader = WebViewNavModel::class.java.classLoader
            // A missing model falls back to a default WebViewNavModel instead of failing.
            return WebViewFragmentArgs(bundle.getParcelable("model") ?: WebViewNavModel())
        }
    }
}
