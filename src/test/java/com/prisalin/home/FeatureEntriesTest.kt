/*
 * Checks that feature actions raised from the festival's view model, and from the JavaScript
 * interfaces of two web pages, navigate to the right screens in nav_graph_home. festivalAction
 * opens the festival and calls onFeatureAction directly, without going through the list. The web
 * view tests fetch the interface object registered under its name and call it as page script
 * would. Each test then waits for the destination or for content the backend supplies.
 */
package com.prisalin.home

import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.LATEST_VERSION
import com.prisalin.charity.ui.main.FragmentMainCharity
import com.prisalin.festival.ViewModelFestivalDetail
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.settings.ui.update.FragmentCheckUpdate
import com.prisalin.store.signedIn
import jsinterface.WebBridgeHelper
import payclubweb.PayClubJsInterface
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The festival's and the internal web view's entries into other features' screens, in home's graph against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeatureEntriesTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun festivalAction(type: FeatureActionType) =
        Launch.behindChecks(R.id.fragment_festival_detail, graph = R.navigation.nav_graph_home).also {
            // ViewModelProvider is bound to the shown fragment's store, so the action reaches the
            // view model held in that store.
            ViewModelProvider(Launch.shown(it)!!)[ViewModelFestivalDetail::class.java].onFeatureAction(type)
        }

    @Test
    fun `the festival's update entry opens the update check, which offers the store for a newer version`() {
        signedIn(backend)
        // A newer version is seeded; btn_check turning visible shows the check has finished.
        backend.state.values[LATEST_VERSION] = "9999-12-31"
        val host = festivalAction(FeatureActionType.SETTINGS_UPDATE)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCheckUpdate)?.view != null })
        val check = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { check.findViewById<View>(R.id.btn_check).visibility == View.VISIBLE })
    }

    @Test
    fun `the festival's mobile bill entry opens the mobile bill page`() {
        signedIn(backend)
        val host = festivalAction(FeatureActionType.MINIAPP_MOBILE_BILL)
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_mobile_bill_inquiry })
    }

    @Test
    fun `the internal web view's page opens the charity page`() {
        signedIn(backend)
        val host = Launch.behindChecks(R.id.fragmentInternalWebView, bundleOf("url" to backend.url + "offers/daily"), graph = R.navigation.nav_graph_home)
        // The interface registered as DigipayJsInterface is then called with the donation action's
        // string.
        val page = Launch.shown(host)!!.requireView().findViewById<WebView>(R.id.webView)
        (shadowOf(page).getJavascriptInterface("DigipayJsInterface") as WebBridgeHelper).goToAction(FeatureActionType.MINIAPP_DONATION.action)
        // The charity page counts as open only once its content includes Food bank from the
        // backend.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainCharity)?.view?.let { "Food bank" in Launch.texts(it) } == true })
    }

    @Test
    fun `the pay club page's internet entry opens the internet package page`() {
        signedIn(backend)
        val host = Launch.behindChecks(R.id.fragmentPayClub, graph = R.navigation.nav_graph_home)
        val page = Launch.shown(host)!!.requireView().findViewById<WebView>(R.id.webView)
        // The page is awaited until it has loaded a URL before its Android interface is called.
        assertTrue(Launch.idleUntil { shadowOf(page).lastLoadedUrl != null })
        (shadowOf(page).getJavascriptInterface("Android") as PayClubJsInterface).openFeature(FeatureActionType.MINIAPP_INTERNET.action)
        // The internet action must land on fragment_internet_package.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_internet_package })
    }
}
