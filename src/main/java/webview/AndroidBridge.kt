package webview

import android.webkit.JavascriptInterface

/** The payment page's bridge ("Android" in the page): the page hands its answer to the callback. */
class AndroidBridge(private val callback: WebViewCallback) {
    @JavascriptInterface
    fun onResponse(response: String) = callback.onResponse(response)
}
