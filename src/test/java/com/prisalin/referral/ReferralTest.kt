/*
 * Drives the referral page in Robolectric. The first test goes from the main page's home tab,
 * through the feature whose uid is "referral", to the referral page. It reads the user's code
 * there and checks that share puts it on the clipboard and starts an ACTION_SEND intent. The
 * second test stops the backend before showing the page and expects the empty view with its retry
 * texts. Each Launch.idleUntil wait is wrapped in assertTrue, so a condition that never comes true
 * fails the test rather than letting it read a view that is not ready.
 */
package com.prisalin.referral

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.mini_domain.model.Resource
import com.prisalin.referral.ui.FragmentMainReferral
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Referral, opened from home's referral mini app, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    private val backend = Launch.startBackend()
    /**
     * Kept so stop can finish the main page's activity; it stays null in the test that never shows
     * the main page.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        // Finishing the activity and then idling the main looper lets its teardown run while Koin
        // and the backend still exist.
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    @Test
    fun `home's referral entry shows the user's code, and share copies and sends it`() {
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        // A lambda rather than a value: it looks again on each call for the first NavHostFragment
        // that has a view, because navigation changes what is shown.
        val tab = { main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null } }
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentHome)?.view != null })
        val home = Launch.shown(tab()) as FragmentHome
        val viewModel = home.provideViewModel() as ViewModelHome
        assertTrue(Launch.idleUntil { viewModel.appFeatures.value?.status == Resource.Status.SUCCESS })
        // first throws if the loaded features have no entry with uid "referral", so the click
        // happens only once the features are in.
        viewModel.onFeatureClicked(viewModel.appFeatures.value!!.data!!.allFeatures.first { it.uid == "referral" })
        assertTrue(Launch.idleUntil { home.findNavController().currentDestination?.id == R.id.fragmentMainReferral })

        val referral = Launch.shown(tab()) as FragmentMainReferral
        val code = referral.requireView().findViewById<TextView>(R.id.referralCode)
        // Waits until the code text contains "/r/R". The next line keeps what follows the last
        // slash, so a text ending in "/r/R123" gives "R123".
        assertTrue(Launch.idleUntil { code.text.contains("/r/R") })
        val userCode = code.text.toString().substringAfterLast('/')
        // The page must also show the code in its label line, matched as the exact whole text.
        assertTrue(Launch.texts(referral.requireView()).contains("کد معرف شما: $userCode"))

        // The tap goes to the materialButton inside the share button, not to the outer view.
        Launch.tap(referral.requireView().findViewById<View>(R.id.shareButton).findViewById<View>(R.id.materialButton))
        val clipboard = referral.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard holds the whole text shown, link included, while the share intent's
        // EXTRA_TEXT carries only the code.
        assertEquals(code.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        val sent = shadowOf(referral.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(userCode, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `without an answer from the backend the page offers a retry and no code`() {
        // Stopped before the page opens, so the page's first request already finds no server.
        backend.stop()
        val page = Launch.shown(Launch.behindChecks(R.id.fragmentMainReferral, graph = R.navigation.nav_graph_home))!!.requireView()
        val empty = page.findViewById<View>(R.id.viewEmpty)
        assertTrue(Launch.idleUntil { empty.visibility == View.VISIBLE })
        // The three strings are resolved through the page's own context, so they match what the
        // empty view shows.
        val texts = listOf(R.string.internet_connection_problem, R.string.retry, R.string.try_again).map(page.context::getString)
        assertTrue(Launch.texts(empty).containsAll(texts))
        // No code reaches the code view when the request fails.
        assertEquals("", page.findViewById<TextView>(R.id.referralCode).text.toString())
    }
}
