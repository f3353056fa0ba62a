package com.prisalin.internal_web_view

import android.webkit.WebView
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.store.signedIn
import jsinterface.WebBridgeHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The internal web view (home's action_to_internal_web_view): its page and the bridge the page calls. */
@RunWith(RobolectricTestRunner::class)
class InternalWebViewTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the page loads, its bridge answers with the user's token and opens the feature the page names`() {
        val session = signedIn(backend)
        val url = backend.url + "offers/daily"
        val host = Launch.behindChecks(R.id.fragmentInternalWebView, bundleOf("url" to url), graph = R.navigation.nav_graph_home)
        val page = Launch.shown(host)!!.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(page).lastLoadedUrl)

        val bridge = shadowOf(page).getJavascriptInterface("DigipayJsInterface") as WebBridgeHelper
        bridge.getToken()
        assertTrue(Launch.idleUntil {
            shadowOf(page).lastEvaluatedJavascript == "javascript:DigipayJsInterface.setToken('${session.accessToken}')"
        })
        bridge.goToAction(FeatureActionType.MINIAPP_TOLL.action)
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentMainToll })
    }
}
