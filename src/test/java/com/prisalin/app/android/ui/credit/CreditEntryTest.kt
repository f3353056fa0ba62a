/*
 * Drives the credit entry from the home graph's decision screen for two users. The first has no
 * credit: it pages through the onboarding until the last page's button leads to the
 * pre-registration form. The second has one credit: it lands on the wallets screen. Every test
 * starts the app with `Launch.behindChecks` against a backend whose `state` the test reads and
 * seeds, and `Launch.idleUntil` polls each screen change, since navigation and loading finish
 * asynchronously.
 */
package com.prisalin.app.android.ui.credit

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.onBoarding.FragmentCreditOnBoarding
import com.prisalin.app.android.ui.credit.registration.FragmentCreditPreRegistration
import com.prisalin.app.android.ui.credit.wallet.ui.wallet.FragmentWalletCredit
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_ONBOARDING_PAGES
import com.prisalin.backend.CREDIT_VOLUNTEER_STATE
import com.prisalin.backend.CreditFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** The credit entry from home (the decision screen) through the app's own screens and graph. */
@RunWith(RobolectricTestRunner::class)
class CreditEntryTest {
    /**
     * JUnit builds a new instance for each test, so every test starts its own backend with fresh
     * state, and `stop` shuts it down afterwards.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin's global context is stopped so that the next test's launch can start it again; a
        // second start while one is running fails.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a user with no credit pages through the onboarding, whose last page volunteers the user for the pre-registration`() {
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making, graph = R.navigation.nav_graph_home)
        // The destructuring takes the title of the first and second onboarding page, so it needs
        // at least two pages.
        val (first, second) = CREDIT_ONBOARDING_PAGES.map { it.first }
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentCreditOnBoarding)?.view?.let { first in Launch.texts(it) } == true
        })
        val screen = Launch.shown(host)!!.requireView()
        // the page's picture (its image id holds slashes) is drawn from the stand-in's image files (Picasso hands its
        // loaded images over in batches 200 ms apart: the clock is moved on)
        val picture = screen.findViewById<ImageView>(R.id.image_view_item_credit_on_boarding)
        // Each poll advances the main looper's clock by 50 ms, so Picasso's delayed batch delivery
        // runs before the bitmap is checked.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); (picture.drawable as? BitmapDrawable)?.bitmap != null })
        val pager = screen.findViewById<ViewPager>(R.id.view_pager_credit_on_boarding)
        // The pager holds one page per backend onboarding entry.
        assertEquals(CREDIT_ONBOARDING_PAGES.size, pager.adapter!!.count)

        val next = screen.findViewById<android.view.View>(R.id.button_progress_credit_on_boarding_next_page).findViewById<android.view.View>(R.id.materialButton)
        Launch.tap(next)
        // One tap moves the pager from page 0 to page 1, and the second title must be on screen.
        assertTrue(Launch.idleUntil { pager.currentItem == 1 && second in Launch.texts(screen) })
        // the button passes one click in 300 ms: clicked until the last page shows its "Got it", then until the form shows
        val last = CREDIT_ONBOARDING_PAGES.size - 1
        // The tap happens only while the pager is before the last page, so a late poll cannot tap
        // past the "Got it" page.
        assertTrue(Launch.idleUntil { if (pager.currentItem < last) Launch.tap(next); pager.currentItem == last && "Got it" in Launch.texts(screen) })
        assertTrue(Launch.idleUntil { if (Launch.shown(host) !is FragmentCreditPreRegistration) Launch.tap(next); Launch.shown(host) is FragmentCreditPreRegistration })
        // Reaching the form leaves the volunteer state at 1, the value `CreditPreRegistrationTest`
        // seeds to open the form directly.
        assertEquals(1, backend.state.values[CREDIT_VOLUNTEER_STATE])
    }

    @Test
    fun `a user with a credit reaches the wallets screen, which shows the credit`() {
        // `state.get` creates the credit map when it is missing; a single stored credit is what
        // sends the decision screen to the wallets instead of the onboarding.
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }["c-21"] = CreditFile("c-21")
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making, graph = R.navigation.nav_graph_home)
        // The wallet list must show the credit's title and its zero balance before the screen is
        // inspected.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentWalletCredit)?.view?.findViewById<android.view.View>(R.id.recycler_view_credit_wallet)
                ?.let { "Credit" in Launch.texts(it) && "0 Rials" in Launch.texts(it) } == true
        })
        val screen = Launch.shown(host)!!.requireView()
        // The wallets screen keeps the pre-registration button visible even when a credit exists.
        assertEquals(android.view.View.VISIBLE, screen.findViewById<android.view.View>(R.id.button_credit_wallet_pre_registration).visibility)
    }
}
