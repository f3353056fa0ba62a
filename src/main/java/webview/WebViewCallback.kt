package webview

/** Hears the payment page's answer (through [AndroidBridge]). */
interface WebViewCallback {
    fun onResponse(response: String)
}
