/*
 * Tests the profile tab's settings list and the screens its rows lead to, opening the list through
 * Launch.behindChecks on the profile graph. The two top-level helpers, settingsTexts and
 * settingsRow, are also imported by SocialPaymentGatewayTest. Both scroll the RecyclerView one
 * position at a time and idle the main looper, because a RecyclerView binds only the rows near its
 * viewport. The tests wait until the expected texts are bound, tap a row, then check the
 * destination reached, the backend state, or the URL that was loaded or started.
 */
package com.prisalin.settings

import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.LATEST_VERSION
import com.prisalin.backend.PROFILE
import com.prisalin.settings.ui.FragmentSettings
import com.prisalin.settings.ui.update.FragmentCheckUpdate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import android.view.View
import java.util.concurrent.ConcurrentHashMap

/** The texts of the settings list's rows in the list's order, the list scrolled through as a user scrolls it, then back to its top. */
internal fun settingsTexts(list: FragmentSettings): List<String> {
    val recycler = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
    // A list whose adapter is not set yet counts as zero rows, so the result is an empty list
    // rather than a failure.
    val texts = (0 until (recycler.adapter?.itemCount ?: 0)).flatMap { position ->
        recycler.scrollToPosition(position)
        // An always-true condition lets pending main-thread work, such as the layout after the
        // scroll, run before the row is looked up.
        Launch.idleUntil { true }
        // A position whose holder is still unbound after the scroll adds no texts instead of
        // failing.
        recycler.findViewHolderForAdapterPosition(position)?.itemView?.let(Launch::texts).orEmpty()
    }
    // Scrolling back to the top leaves the list where callers expect it, so taps by child index
    // start from the first rows.
    recycler.scrollToPosition(0)
    Launch.idleUntil { true }
    return texts
}

/** The settings list's row whose texts are [texts]' match, the list scrolled to it as a user scrolls to it. */
internal fun settingsRow(list: FragmentSettings, texts: (List<String>) -> Boolean): View {
    val recycler = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
    // Unlike settingsTexts, a missing adapter fails here through !!, and firstNotNullOf throws
    // when no position yields a match. At each step every laid-out child is tested, so a match can
    // be found before its own position is reached.
    return (0 until recycler.adapter!!.itemCount).firstNotNullOf { position ->
        recycler.scrollToPosition(position)
        Launch.idleUntil { true }
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { texts(Launch.texts(it)) }
    }
}

/** The profile tab's settings list from its own graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the settings list shows the saved profile, the settings' features under their categories, and logout`() {
        // get with a default creates the PROFILE map if it is absent, and putAll saves the profile
        // that the list's header shows.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi")
        )
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val screen = Launch.shown(host) as FragmentSettings
        // Update appears only once the list has loaded its features, so the first reads may see
        // fewer rows.
        assertTrue(Launch.idleUntil { settingsTexts(screen).contains("Update") })
        val texts = settingsTexts(screen)
        // The saved first name and surname show as one text joined by a space.
        assertTrue(texts.containsAll(listOf("Sara Karimi", "09121234567", screen.getString(R.string.log_out))))
        val support = texts.indexOf("Support")
        // Comparing indexes checks the list order: the Support heading comes before its Feedback
        // and Help rows, and Security comes before PIN.
        assertTrue(support >= 0 && texts.indexOf("Feedback") > support && texts.indexOf("Help") > support)
        assertTrue(texts.indexOf("PIN") > texts.indexOf("Security"))
    }

    @Test
    fun `Update opens the check, which offers the store while a newer version is out, and its change log`() {
        // A LATEST_VERSION that the check treats as newer, so the store button is shown.
        backend.state.values[LATEST_VERSION] = "9999-12-31"
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { settingsTexts(list).contains("Update") })
        // The row must have exactly one text, "Update", to match.
        Launch.tap(settingsRow(list) { it == listOf("Update") })
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCheckUpdate })
        val check = Launch.shown(host) as FragmentCheckUpdate
        assertTrue(Launch.idleUntil { check.requireView().findViewById<View>(R.id.btn_check).visibility == View.VISIBLE })
        // no latest mark, nor the older screen's spinner and bar
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.fragment_latest_version, R.id.fragment_check_update_progress,
            R.id.fragment_check_update_button).map { check.requireView().findViewById<View>(it).visibility })
        // the store button, labelled, opens the newer version's page in the store
        val store = check.requireView().findViewById<View>(R.id.btn_check).findViewById<android.widget.TextView>(R.id.materialButton)
        assertEquals(check.getString(R.string.update), store.text.toString())
        Launch.tap(store)
        // The started activity's data is the backend's store URL with the latest version passed as
        // a query.
        assertEquals(backend.url + "store/app?version=9999-12-31", org.robolectric.Shadows.shadowOf(check.requireActivity()).nextStartedActivity?.data.toString())
        // the change log opens in the web view
        (check.getBaseViewModel() as com.prisalin.settings.ui.update.ViewModelCheckUpdate).openChangelog()
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.webview.ui.FragmentWebView && Launch.shown(host)?.view != null })
        // The fragment's root is a FrameLayout whose first child is the WebView, and the shadow's
        // lastLoadedUrl gives the page that was loaded.
        val page = (Launch.shown(host)!!.requireView() as android.widget.FrameLayout).getChildAt(0) as android.webkit.WebView
        assertEquals(backend.url + "changelog?version=9999-12-31", org.robolectric.Shadows.shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun `Help opens the help sheet with the app's help and the loan help`() {
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { settingsTexts(list).contains("Help") })
        Launch.tap(settingsRow(list) { it == listOf("Help") })
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<com.prisalin.settings.ui.faq.BottomSheetSettingHelp>().firstOrNull()
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        val rows = sheet()!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_categories)
        // Two categories are expected: the app's help and the loan help.
        assertTrue(Launch.idleUntil { rows.adapter?.itemCount == 2 })
    }

    @Test
    fun `About us opens its page in the web view`() {
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        val recycler = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Waits only until the list has rows; settingsRow then scrolls until the About us row is
        // bound.
        assertTrue(Launch.idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 })
        Launch.tap(settingsRow(list) { it == listOf("About us") })
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.webview.ui.FragmentWebView && Launch.shown(host)?.view != null })
        val page = (Launch.shown(host)!!.requireView() as android.widget.FrameLayout).getChildAt(0) as android.webkit.WebView
        assertEquals(backend.url + "about", org.robolectric.Shadows.shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun `PIN, protected by a one-time code, opens the code dialog`() {
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        com.prisalin.store.signedIn(backend)
        (backend.state.values["login"] as com.prisalin.backend.LoginState).users.values.forEach { it.features["51"] = 2 }
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("PIN") })
        val recycler = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Looks only among the children already laid out, without scrolling, so the PIN row has to
        // be on screen.
        Launch.tap((0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { Launch.texts(it) == listOf("PIN") })
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<com.prisalin.settings.ui.otp.DialogOtp>().firstOrNull()
        assertTrue(Launch.idleUntil { dialog()?.view != null })
        assertTrue(Launch.texts(dialog()!!.requireView()).contains(list.getString(R.string.processing_text)))
    }

    @Test
    fun `the main page's profile tab, Log out, then Yes signs this device out and goes to the login`() {
        // The main fragment opens in the default graph rather than the profile graph.
        val host = Launch.behindChecks(R.id.fragmentMain)
        // ActivityMain's host of app_navigation, which the dialog leads on from
        (host.requireView().parent as View).id = R.id.container_fragment
        val token = com.prisalin.store.signedIn(backend)
        val login = backend.state.values["login"] as com.prisalin.backend.LoginState
        val main = Launch.shown(host)!!
        main.requireView().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation)
            .selectedItemId = R.id.nav_graph_profile
        // tab() is looked up again on each call, so it follows the switch to the profile tab. It
        // finds the visible NavHostFragment whose primary fragment is the settings list.
        fun tab() = main.childFragmentManager.fragments.filterIsInstance<androidx.navigation.fragment.NavHostFragment>()
            .firstOrNull { it.isVisible && it.childFragmentManager.primaryNavigationFragment is FragmentSettings }
        // The condition is true only once the list's view exists and its rows include Log out.
        assertTrue(Launch.idleUntil { (tab()?.childFragmentManager?.primaryNavigationFragment as? FragmentSettings)?.takeIf { it.view != null }
            ?.let(::settingsTexts)?.contains(main.getString(R.string.log_out)) == true })
        val list = tab()!!.childFragmentManager.primaryNavigationFragment as FragmentSettings
        Launch.tap(settingsRow(list) { it.contains(main.getString(R.string.log_out)) })
        fun dialog() = tab()?.childFragmentManager?.fragments?.filterIsInstance<com.prisalin.settings.ui.logout.DialogLogout>()?.firstOrNull()
        assertTrue(Launch.idleUntil { dialog()?.view != null })
        // the view model asks the install's push token at the first Yes and logs out only once it has come: the
        // first Yes shows its error, the next signs out
        for (tap in 1..2) if (login.userIdOfAccess.containsKey(token.accessToken)) {
            Launch.tap(dialog()!!.requireView().findViewById<View>(R.id.button_logout_confirm))
            Launch.idleUntil(5_000) { !login.userIdOfAccess.containsKey(token.accessToken) }
        }
        // A destination one or two graph levels below nav_graph_login is accepted.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.parent?.parent?.id == R.id.nav_graph_login ||
            host.navController.currentDestination?.parent?.id == R.id.nav_graph_login })
        assertTrue(!login.userIdOfAccess.containsKey(token.accessToken))
    }

    @Test
    fun `Cash out, Cards, Reminders and Referral open their parts' screens`() {
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { settingsTexts(list).contains("Update") })
        // Each pair names a row and the graph id that must appear among the parents of the
        // destination it opens.
        for ((row, graph) in listOf("Cash out" to R.id.nav_graph_wallet, "Cards" to R.id.cardManagement,
                "Reminders" to R.id.schedule_nav, "Referral" to R.id.referral_nav)) {
            // back on the list, its view made again
            assertTrue(Launch.idleUntil { Launch.shown(host) === list && list.view != null })
            val recycler = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
            assertTrue(Launch.idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 })
            Launch.tap(settingsRow(list) { it == listOf(row) })
            // generateSequence walks from the current destination up through its parent graphs, so
            // a screen nested inside the target graph still matches.
            assertTrue(row, Launch.idleUntil { generateSequence(host.navController.currentDestination) { it.parent }.any { it.id == graph } })
            assertTrue(row, Launch.idleUntil { Launch.shown(host)?.view != null && Launch.shown(host) !== list })
            // Pops back to fragmentProfile without removing it. The next round then waits for the
            // list's view to be made again.
            host.navController.popBackStack(R.id.fragmentProfile, false)
        }
    }
}
