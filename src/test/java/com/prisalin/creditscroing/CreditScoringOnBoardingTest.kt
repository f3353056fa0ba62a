/*
 * Opens the credit scoring onboarding on its own navigation graph, behind the device checks,
 * against a backend started for each test. Pages through it with the bottom button and checks that
 * finishing stores the seen flag. Koin and the backend are stopped after each test, so the next
 * one starts fresh.
 */
package com.prisalin.creditscroing

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreference

/** The credit scoring's onboarding, on the app's graph against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditScoringOnBoardingTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Clears the global Koin context, so the next test's app start can start Koin again.
        stopKoin()
        backend.stop()
    }

    /** The onboarding on the credit scoring's graph (home's nav_graph_home includes it), behind the device checks. */
    private fun onBoarding(): Fragment =
        Launch.shown(Launch.behindChecks(R.id.fragment_credit_scoring_on_boarding, graph = R.navigation.nav_graph_credit_scoring))!!

    @Test
    fun `the walk-through's pages are shown and finishing them stores the onboarding seen`() {
        val root = onBoarding().requireView()
        val pager = root.findViewById<ViewPager2>(R.id.viewPagerOnBoarding)
        // Polls until the first page's heading is laid out, since the pager fills in
        // asynchronously.
        assertTrue(Launch.idleUntil { "Your credit score" in Launch.texts(root) })
        assertEquals(2, pager.adapter!!.itemCount)
        val forward = root.findViewById<Button>(R.id.buttonPrevious)
        Launch.tap(forward)
        // One tap moves to the second and last page, where the same button reads "Finish".
        assertTrue(Launch.idleUntil { "The fee" in Launch.texts(root) && forward.text == "Finish" })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.buttonNext).visibility)
        Launch.tap(forward)
        // The second tap on "Finish" ends the walk-through; the flag is read through a new
        // SharedPreference on the application.
        assertTrue(Launch.idleUntil { SharedPreference(RuntimeEnvironment.getApplication()).getFlag() })
    }
}
