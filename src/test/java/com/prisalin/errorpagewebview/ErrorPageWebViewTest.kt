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

/** The web view's error page (no screen of the build leads there yet): its retry goes back to the page. */
@RunWith(RobolectricTestRunner::class)
class ErrorPageWebViewTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun retryGoesBackToThePage() {
        val host = Launch.behindChecks(R.id.fragment_web_view, bundleOf("navModelWebView" to NavModelWebView(backend.url)))
        host.navController.navigate(R.id.fragment_error_page_web_view)
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.errorpagewebview.ui.FragmentErrorPageWebView })
        Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.buttonRetry).performClick()
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_web_view })
        assertEquals(R.id.fragment_web_view, host.navController.currentDestination?.id)
    }
}
