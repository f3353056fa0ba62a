package webbridge

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.webbridge.NativeCallbacks
import app.webbridge.UtilityJsInterface
import java.io.File

/*
 * The pay club page's "DigipayJsInterface" object and the screen's parts it calls; the
 * download is the app's own DigipayJsInterface's (UtilityJsInterface).
 */

interface ClipboardListener {
    fun onCopyToClipBoard(text: String)
}

interface WebMessageListener {
    /** A payment request from the page, as JSON (a WebViewResponse). */
    fun onWebViewMessage(response: String)
}

interface FileDownloadListener {
    fun onFileDownloaded(file: File, mimetype: String)
}

/** The screen's navigation (the pay club's own "Android" object carries it). */
interface NavigationListener

/** The screen's permission handling (the web chrome client carries it). */
interface PermissionListener

class WebBridgeHelper(
    private val clipboard: ClipboardListener,
    private val webMessage: WebMessageListener,
    private val fileDownload: FileDownloadListener,
    @Suppress("unused") private val navigation: NavigationListener,
    @Suppress("unused") private val permissionListener: PermissionListener,
) {
    private val main = android.os.Handler(android.os.Looper.getMainLooper())

    @JavascriptInterface
    fun copyToClipboard(text: String) {
        main.post { clipboard.onCopyToClipBoard(text) }
    }

    @JavascriptInterface
    fun pay(payload: String) {
        main.post { webMessage.onWebViewMessage(payload) }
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
                main.post { fileDownload.onFileDownloaded(file, mimetype) }
            }
        }).processBase64Data(base64Data, mimetype)
    }

    companion object {
        /** Gives the page [token] (its DigipayJsInterface.setToken). */
        fun postMessage(webView: WebView, token: String) {
            webView.evaluateJavascript("javascript:DigipayJsInterface.setToken('$token')", null)
        }

        /** Hands the page a payment's result (0 paid, 1 not), as JSON. */
        fun postResult(webView: WebView, result: String, code: Int) {
            webView.evaluateJavascript("javascript:DigipayJsInterface.onPaymentResult($code, '$result')", null)
        }

        fun buildDownloadScript(url: String, mimetype: String): String =
            UtilityJsInterface.buildBlobDownloadScript(url, mimetype)
    }
}

/** Whether a download may be saved: storage needs no permission from Android 11 on. */
object PermissionHelper {
    fun isGranted(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
