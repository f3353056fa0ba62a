/*
 * Rebuilds the web view screen's navigation arguments from a Bundle. fromBundle reads the optional
 * "navModelWebView" entry and wraps it in the data class, so a missing key gives a null model
 * instead of an error.
 */
package app.nav.args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.prisalin.navigation.model.webview.NavModelWebView
import java.io.Serializable

@Suppress("ComplexType", "SpreadOperator", "UNCHECKED_CAST", "abbreviation")
data class FragmentWebViewArgs(
  val navModelWebView: NavModelWebView?
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FragmentWebViewArgs {
      // The class loader is set first so that get() can unparcel the stored NavModelWebView with
      // this app's classes.
      bundle.classLoader = FragmentWebViewArgs::class.java.classLoader
      val __navModelWebView : NavModelWebView? 
      if (bundle.containsKey("navModelWebView")) {
        // This check looks only at the NavModelWebView type, not at the bundle contents, so for a
        // given build it either always passes or always throws.
        if (Parcelable::class.java.isAssignableFrom(NavModelWebView::class.java) ||
            Serializable::class.java.isAssignableFrom(NavModelWebView::class.java)) {
          __navModelWebView = bundle.get("navModelWebView") as NavModelWebView?
        } else {
          throw UnsupportedOperationException(NavModelWebView::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __navModelWebView = null
      }
      return FragmentWebViewArgs(__navModelWebView)
    }
  }
}
