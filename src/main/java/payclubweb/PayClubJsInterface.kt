package payclubweb

import android.webkit.JavascriptInterface

/** What the pay club's page asks of the screen through its "Android" object. */
interface PayClubListener {
    /** The page asks for the signed-in user's token. */
    fun onBack()

    /** The page closes the pay club. */
    fun onFinish()

    /** The page reports that the token it holds has expired. */
    fun onRetry()

    /** The page opens one of the app's features, by its action id (FeatureActionType). */
    fun onStepChanged(step: Int)
}

/** The pay club page's "Android" object: hands each call to [listener] on the main thread. */
class PayClubJsInterface(private val listener: PayClubListener) {
    private val main = android.os.Handler(android.os.Looper.getMainLooper())

    @JavascriptInterface
    fun getToken() {
        main.post { listener.onBack() }
    }

    @JavascriptInterface
    fun close() {
        main.post { listener.onFinish() }
    }

    @JavascriptInterface
    fun tokenExpired() {
        main.post { listener.onRetry() }
    }

    @JavascriptInterface
    fun openFeature(step: Int) {
        main.post { listener.onStepChanged(step) }
    }
}

/** A payment the page asks the app to make: the payment SDK's ticket (a third-party service's page names it token). */
data class WebViewResponse(val payload: String?, val token: String? = null)
