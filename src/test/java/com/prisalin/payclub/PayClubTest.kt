/*
 * Opens the pay club screen behind the app's checks, inside home's tab graph, for a signed-in
 * session, and checks its web view. The landing URL carries the access token, and the JavaScript
 * bridge named Android hands the token back to the page. The current page survives a pause, stop,
 * restart of the activity, and the bridge opens the toll mini app.
 */
package com.prisalin.payclub

import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.store.signedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import payclubweb.PayClubJsInterface

/** The pay club (home's payClubTab, in home's tab graph): the landing page the stand-in gives the user, and its bridge. */
@RunWith(RobolectricTestRunner::class)
class PayClubTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Reads the object registered as Android on the web view through Robolectric's shadow.
     */
    private fun WebView.bridge() = shadowOf(this).getJavascriptInterface("Android") as PayClubJsInterface

    @Test
    fun theUsersLandingLoadsAndGetsTheTokenAndOpensAFeature() {
        val session = signedIn(backend)
        val host: NavHostFragment = Launch.behindChecks(R.id.fragmentPayClub, graph = R.navigation.nav_graph_home)
        val page = Launch.shown(host)!!.requireView().findViewById<WebView>(R.id.webView)
        assertTrue("no landing page", Launch.idleUntil { shadowOf(page).lastLoadedUrl != null })
        assertEquals("${backend.url}payclub/landing?user=${session.accessToken}", shadowOf(page).lastLoadedUrl)

        page.bridge().getToken()
        // The page receives the token as a setToken call evaluated in the web view. The test polls
        // for that exact script.
        assertTrue(Launch.idleUntil { shadowOf(page).lastEvaluatedJavascript == "javascript:DigipayJsInterface.setToken('${session.accessToken}')" })

        // a page of the club the user went on to stays when the user leaves the app and comes back
        page.loadUrl("${backend.url}payclub/landing/offers")
        val activity = host.requireActivity()
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity); callActivityOnStop(activity)
            callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity)
        }
        ShadowLooper.idleMainLooper()
        // lastLoadedUrl is still the offers page, so the lifecycle calls above did not load the
        // landing again.
        assertEquals("${backend.url}payclub/landing/offers", shadowOf(page).lastLoadedUrl)

        page.bridge().openFeature(FeatureActionType.MINIAPP_TOLL.action)
        // Tolls open as a nested graph: the current destination's parent is navigation_main_toll.
        assertTrue("tolls not opened", Launch.idleUntil { host.navController.currentDestination?.parent?.id == R.id.navigation_main_toll })
    }
}
