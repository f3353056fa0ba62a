package utils

import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * The store page's "DigipayJsInterface" object (the methods the app's own DigipayJsInterface,
 * app.webbridge.UtilityJsInterface, gives pages for the token): the page asks for the token and
 * reports it expired; [evaluateScript] hands the token back to the page.
 */
class WebBridgeHelper(private val listener: JsBridgeListener, private val callback: JsBridgeCallback) {
    private val main = android.os.Handler(android.os.Looper.getMainLooper())

    @JavascriptInterface
    fun getToken() {
        main.post { listener.requestToken() }
    }

    @JavascriptInterface
    fun tokenExpired() {
        main.post { callback.refreshToken() }
    }

    companion object {
        /** Gives the page [token] (its DigipayJsInterface.setToken), as setDeviceInfo gives the device. */
        fun evaluateScript(webView: WebView, token: String) {
            webView.evaluateJavascript("javascript:DigipayJsInterface.setToken('$token')", null)
        }
    }
}
