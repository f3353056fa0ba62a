package com.prisalin.errorpagewebview

import androidx.core.os.bundleOf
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
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.prisalin.webview.ui.FragmentWebView

/** The web view's error page: a page that fails to load opens it, and its retry goes back to the page, which loads again. */
@RunWith(RobolectricTestRunner::class)
class ErrorPageWebViewTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun aPageThatFailsToLoadOpensTheErrorPageWhoseRetryLoadsItAgain() {
        val host = Launch.behindChecks(R.id.fragment_web_view, bundleOf("navModelWebView" to NavModelWebView(backend.url)))
        fun page() = (Launch.shown(host)!!.requireView() as FrameLayout).getChildAt(0) as WebView
        // the page's load fails (the network is a device's: the web view's client is told)
        val failed = page()
        @Suppress("DEPRECATION")
        shadowOf(failed).webViewClient.onReceivedError(failed, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", backend.url)
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.errorpagewebview.ui.FragmentErrorPageWebView })
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.buttonRetry))
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentWebView)?.view != null })
        assertEquals(backend.url, shadowOf(page()).lastLoadedUrl)
    }
}
