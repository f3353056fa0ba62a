package com.prisalin.third_party.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** What a third-party service's page asks of its screen (FragmentThirdParty). */
interface ThirdPartyView {
    /** A payment the page asks for, as JSON (a WebViewResponse with the payment SDK's token). */
    fun openPaymentSdk(response: String)

    /** The page closes the service. */
    fun closeApp(appName: String)
}

/** The page's "DigipayJsInterface" object: hands each call to [view] on the main thread. */
class DigipayJsInterface(private val view: ThirdPartyView) {
    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun pay(response: String) {
        main.post { view.openPaymentSdk(response) }
    }

    @JavascriptInterface
    fun close(appName: String) {
        main.post { view.closeApp(appName) }
    }
}
