/*
 * Opens the web view fragment on a local backend and calls the page's JavaScript bridges directly
 * from the test. The app answers each bridge call by loading a javascript: URL back into the same
 * WebView. The tests therefore read each answer from the shadow's last loaded URL, after idling
 * until that URL changes. Within one test the PIN calls share stored state, so their order
 * matters: set, read, remove, read.
 */
package com.prisalin.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.webbridge.HybridJsInterface
import app.webbridge.UtilityJsInterface
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.navigation.model.webview.NavModelWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web view the splash opens, its page at the stand-in's web base URL, and its bridge, which another site's page doesn't get. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * Each test gets a new backend, because JUnit builds a fresh instance of the class for every
     * test method, and stop() shuts it down afterwards.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin is stopped so the next test's app can start it anew, and this test's server is
        // closed.
        stopKoin()
        backend.stop()
    }

    private fun page(): WebView {
        val host = Launch.behindChecks(R.id.fragment_web_view, bundleOf("navModelWebView" to NavModelWebView(backend.url)))
        // This assumes the fragment's root is a FrameLayout whose first child is the WebView; the
        // !! fails the test when no fragment was shown.
        return (Launch.shown(host)!!.requireView() as FrameLayout).getChildAt(0) as WebView
    }

    /** What the page's bridge object answers to [call], as the page receives it. */
    private fun WebView.answer(call: HybridJsInterface.() -> Unit): String {
        // An answer is detected only as a change of lastLoadedUrl, so an answer identical to the
        // previous load reads as no answer and fails the assertion.
        val before = shadowOf(this).lastLoadedUrl
        (shadowOf(this).getJavascriptInterface("digipayHybridApp") as HybridJsInterface).call()
        assertTrue("no answer from the app", Launch.idleUntil { shadowOf(this).lastLoadedUrl != before })
        return shadowOf(this).lastLoadedUrl
    }

    @Test
    fun thePageLoadsAndKeepsItsPinThroughTheBridge() {
        val webView = page()
        assertEquals(backend.url, shadowOf(webView).lastLoadedUrl)
        // setPin("4821") has four digits, so it is accepted, and the getPin that follows returns
        // the same PIN.
        assertEquals("javascript:digipayHybridApp.onSetPinResult(true, 'PIN set successfully')", webView.answer { setPin("4821") })
        assertEquals("javascript:digipayHybridApp.onGetPinResult('4821')", webView.answer { getPin() })
    }

    @Test
    fun thePageAskingForTheTokenGetsTheSessions() {
        // The session is set up before the page opens, and the token the page receives is that
        // session's accessToken.
        val session = com.prisalin.store.signedIn(backend)
        val webView = page()
        val before = shadowOf(webView).lastLoadedUrl
        (shadowOf(webView).getJavascriptInterface("DigipayJsInterface") as UtilityJsInterface).getToken()
        assertTrue("no answer from the app", Launch.idleUntil { shadowOf(webView).lastLoadedUrl != before })
        assertEquals("javascript:DigipayJsInterface.setToken('${session.accessToken}')", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aShortPinIsRefusedAndARemovedOneIsGone() {
        val webView = page()
        webView.answer { setPin("4821") }
        // "12" has two digits, under the four-digit minimum; the refusal leaves 4821 stored, as
        // the next read shows.
        assertEquals("javascript:digipayHybridApp.onSetPinResult(false, 'PIN must be at least 4 digits long')", webView.answer { setPin("12") })
        assertEquals("javascript:digipayHybridApp.onGetPinResult('4821')", webView.answer { getPin() })
        // Its answer is not checked, but answer() still waits for one to arrive.
        webView.answer { removePin() }
        // After removal, the read answers with an empty string rather than failing.
        assertEquals("javascript:digipayHybridApp.onGetPinResult('')", webView.answer { getPin() })
    }

    @Test
    fun aLinkToAnotherSiteIsNotLoadedWithTheBridges() {
        val webView = page()
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.org/news")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A true result from shouldOverrideUrlLoading means the WebView does not load example.org
        // itself, so that page is never shown with the bridges attached.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
    }
}
