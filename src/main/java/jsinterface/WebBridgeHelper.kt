package jsinterface

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.webbridge.NativeCallbacks
import app.webbridge.UtilityJsInterface
import java.io.File

/*
 * The internal web view's "DigipayJsInterface" object and the screen's parts it calls
 * (FragmentInternalWebView); the page's calls are those of the app's own DigipayJsInterface
 * (app.webbridge.UtilityJsInterface, whose download this one hands on to).
 */

/** The page asks for a feature of the app by its action code (FeatureActionType). */
interface ErrorListener {
    fun onErrorCode(code: Int)
}

interface FileListener {
    fun onFileDownloaded(file: File, mimetype: String)
}

/** The page reports that the token it holds has expired. */
interface RefreshListener {
    fun onRefresh()
}

/** The page asks for the signed-in user's token. */
interface ResumeListener {
    fun onResumeFlow()
}

interface CloseListener {
    fun onRequestClose()
}

/** The screen whose view model answers the page (its token and navigation). */
interface ViewModelListener

class WebBridgeHelper(
    private val error: ErrorListener,
    private val file: FileListener,
    private val refresh: RefreshListener,
    private val resume: ResumeListener,
    private val close: CloseListener,
    @Suppress("unused") private val viewModel: ViewModelListener,
) {
    private val main = android.os.Handler(android.os.Looper.getMainLooper())

    @JavascriptInterface
    fun getToken() {
        main.post { resume.onResumeFlow() }
    }

    @JavascriptInterface
    fun tokenExpired() {
        main.post { refresh.onRefresh() }
    }

    @JavascriptInterface
    fun goToAction(action: Int) {
        main.post { error.onErrorCode(action) }
    }

    @JavascriptInterface
    fun close() {
        main.post { close.onRequestClose() }
    }

    @JavascriptInterface
    fun processBase64Data(base64Data: String, mimetype: String) {
        UtilityJsInterface(object : NativeCallbacks {
            override fun onGetToken() = Unit
            override fun onGetImei() = Unit
            override fun onGetDeviceInfo() = Unit
            override fun onPay(payload: String) = Unit
            override fun onCopyToClipboard(text: String) = Unit
            override fun onFileDownloaded(file: File, mimetype: String) {
                main.post { this@WebBridgeHelper.file.onFileDownloaded(file, mimetype) }
            }
        }).processBase64Data(base64Data, mimetype)
    }

    companion object {
        /** Gives the page the user's token (its DigipayJsInterface.setToken). */
        fun sendResult(webView: WebView, token: String) {
            webView.evaluateJavascript("javascript:DigipayJsInterface.setToken('$token')", null)
        }

        /** Hands the page a payment's result (0 paid, 1 not), as JSON. */
        fun respond(webView: WebView, result: String, code: Int) {
            webView.evaluateJavascript("javascript:DigipayJsInterface.onPaymentResult($code, '$result')", null)
        }

        fun injectImei(webView: WebView, imei: String) {
            webView.evaluateJavascript("javascript:DigipayJsInterface.setImei('$imei')", null)
        }

        fun downloadScript(url: String, mimetype: String): String =
            UtilityJsInterface.buildBlobDownloadScript(url, mimetype)
    }
}
