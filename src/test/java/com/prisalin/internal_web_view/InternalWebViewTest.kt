/*
 * Opens the internal web view fragment on its own in the home graph, behind the device checks,
 * with a url that points at the backend's daily offers page. The tests then call the JavaScript
 * interface the fragment registers on its WebView. The WebView shadow records the results: the
 * last evaluated script carries the token, and the host's destination changes to the feature the
 * page names. Each test signs in first, because the token the bridge hands out comes from the
 * stored session.
 */
package com.prisalin.internal_web_view

import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.store.signedIn
import cv.SessionStore
import jsinterface.WebBridgeHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The internal web view (home's action_to_internal_web_view): its page and the bridge the page calls. */
@RunWith(RobolectricTestRunner::class)
class InternalWebViewTest {
    private val backend = Launch.startBackend()
    /**
     * A getter, so it is built from the running backend's url each time; the same value goes into
     * the args and is compared with the loaded url.
     */
    private val url get() = backend.url + "offers/daily"

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun open(): NavHostFragment =
        Launch.behindChecks(R.id.fragmentInternalWebView, bundleOf("url" to url), graph = R.navigation.nav_graph_home)

    /**
     * The WebView of the fragment the host shows; this throws if nothing is shown yet.
     */
    private val NavHostFragment.page: WebView get() = Launch.shown(this)!!.requireView().findViewById(R.id.webView)

    private val WebView.bridge get() = shadowOf(this).getJavascriptInterface("DigipayJsInterface") as WebBridgeHelper

    /**
     * True once the last script the WebView evaluated is exactly the setToken call for this token;
     * only the last script counts, so a later script hides an earlier match.
     */
    private fun WebView.tokenGiven(token: String) = Launch.idleUntil {
        shadowOf(this).lastEvaluatedJavascript == "javascript:DigipayJsInterface.setToken('$token')"
    }

    @Test
    fun `the page loads, its bridge answers with the user's token and opens the feature the page names`() {
        val session = signedIn(backend)
        val host = open()
        val page = host.page
        assertEquals(url, shadowOf(page).lastLoadedUrl)

        page.bridge.getToken()
        assertTrue(page.tokenGiven(session.accessToken))
        // The toll mini app's action string; the bridge should move this same host to
        // fragmentMainToll.
        page.bridge.goToAction(FeatureActionType.MINIAPP_TOLL.action)
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentMainToll })
    }

    @Test
    fun `a token the page reports expired is renewed, kept and handed to the page`() {
        val session = signedIn(backend)
        val page = open().page
        page.bridge.tokenExpired()
        // Waits for any script at all, since the renewed token is unknown until it is stored; the
        // stored token must then differ from the signed-in one and match the script.
        assertTrue(Launch.idleUntil { shadowOf(page).lastEvaluatedJavascript != null })
        val stored = runBlocking { GlobalContext.get().get<SessionStore>().userTokenSuspend() }
        assertNotEquals(session.accessToken, stored.accessToken)
        assertTrue(page.tokenGiven(stored.accessToken))
    }
}
