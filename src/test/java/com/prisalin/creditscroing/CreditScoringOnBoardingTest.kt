package com.prisalin.creditscroing

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreference

/** The credit scoring's onboarding, on the app's graph against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditScoringOnBoardingTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * The onboarding on the credit scoring's graph (home's nav_graph_home includes it; home's tab
     * host is not in app_navigation, where Launch.behindChecks looks), behind the device checks.
     */
    private fun onBoarding(): Fragment {
        Launch.deviceSettings()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_graph_credit_scoring)
        graph.setStartDestination(R.id.fragment_credit_scoring_on_boarding)
        host.navController.setGraph(graph, null)
        Launch.idleUntil { true }
        return Launch.shown(host)!!
    }

    @Test
    fun `the walk-through's pages are shown and finishing them stores the onboarding seen`() {
        val root = onBoarding().requireView()
        val pager = root.findViewById<ViewPager2>(R.id.viewPagerOnBoarding)
        assertTrue(Launch.idleUntil { "Your credit score" in Launch.texts(root) })
        assertEquals(2, pager.adapter!!.itemCount)
        val forward = root.findViewById<Button>(R.id.buttonPrevious)
        forward.performClick()
        assertTrue(Launch.idleUntil { "The fee" in Launch.texts(root) && forward.text == "Finish" })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.buttonNext).visibility)
        forward.performClick()
        assertTrue(Launch.idleUntil { SharedPreference(RuntimeEnvironment.getApplication()).getFlag() })
    }
}
