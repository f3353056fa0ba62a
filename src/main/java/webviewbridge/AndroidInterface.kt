package webviewbridge

import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebView

/*
 * The internal web view's "Android" object: the page asks for the device's IMEI and model and hands
 * a payment to the app.
 */

interface JsBridgeListener {
    fun getImei()
    /** A payment request from the page, as JSON (a WebViewResponse). */
    fun onWebViewResponse(response: String)
    fun jsGetDeviceModel()
}

class AndroidInterface(private val listener: JsBridgeListener) {
    private val main = android.os.Handler(android.os.Looper.getMainLooper())

    @JavascriptInterface
    fun getImei() {
        main.post { listener.getImei() }
    }

    @JavascriptInterface
    fun pay(response: String) {
        main.post { listener.onWebViewResponse(response) }
    }

    @JavascriptInterface
    fun getDeviceModel() {
        main.post { listener.jsGetDeviceModel() }
    }
}

/** Gives the page the device's model (its Android.setDeviceModel). */
object DeviceModelBridge {
    fun send(webView: WebView, model: String) {
        webView.evaluateJavascript("javascript:Android.setDeviceModel('$model')", null)
    }
}

object DeviceModelProvider {
    @Suppress("UNUSED_PARAMETER")
    fun getModel(context: Context): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
