package common

import android.webkit.JavascriptInterface
import android.webkit.WebView

/*
 * The digital sign preview's "DigipayJsInterface" object and the screen it reports to
 * (FragmentPreviewDigitalSign): the document's page says it is ready (and is given the user's token)
 * or that it is closed.
 */

interface PreviewDigitalSignHost {
    fun onPageReady()
    fun onPageClosed()
}

class WebBridgeHelper(private val host: PreviewDigitalSignHost) {
    private val main = android.os.Handler(android.os.Looper.getMainLooper())

    @JavascriptInterface
    fun pageReady() {
        main.post { host.onPageReady() }
    }

    @JavascriptInterface
    fun close() {
        main.post { host.onPageClosed() }
    }

    companion object {
        /** Gives the page [token] (its DigipayJsInterface.setToken). */
        fun loadContent(webView: WebView, token: String) {
            webView.evaluateJavascript("javascript:DigipayJsInterface.setToken('$token')", null)
        }
    }
}
