package com.prisalin.card_to_card

import android.view.View
import android.widget.EditText
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CARD_REGISTRATION
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCard
import com.prisalin.card_to_card.ui.pardakhtsazi.BottomSheetPardakhtSazi
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.TimeUnit

/** A source card whose bank asks for the card's external registration: the registration sheet, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PardakhtSaziTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a card of a bank asking optional registration opens the bank's page or goes on to the destination card`() {
        backend.state.values[CARD_REGISTRATION] = mutableMapOf("012" to 1)
        val host = Launch.behindChecks(R.id.fragmentSourceCard, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentSourceCard
        screen.requireView().findViewById<EditText>(R.id.editTextSourceCard).setText("6104331234567890")
        assertTrue(Launch.idleUntil { Launch.texts(screen.requireView()).containsAll(listOf("Bank Two", "Card holder 7890")) })
        Launch.tap(screen.requireView().findViewById<View>(R.id.buttonConfirm).findViewById<View>(R.id.materialButton))

        // the card is saved, and the sheet shows it with the skip an optional registration offers
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetPardakhtSazi } })
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BottomSheetPardakhtSazi>().single().requireView()
        assertTrue(Launch.texts(sheet).containsAll(listOf("6104  3312  3456  7890", "Card holder 7890", "Not now")))
        // the sheet opens half-way, its buttons below the screen: expanded, as a user's drag up does, and settled
        // there before each tap (its slide runs on the looper's clock)
        val behavior = generateSequence(sheet.parent) { it.parent }.filterIsInstance<View>()
            .firstNotNullOf { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        fun expanded() = Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        assertTrue(expanded())
        // register: the bank's page for the saved card opens in a browser
        Launch.tap(sheet.findViewById<View>(R.id.buttonPardakhtsaziConfirm).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil {
            shadowOf(host.requireActivity()).nextStartedActivity?.data?.toString()?.startsWith("https://bank012.invalid/register/") == true
        })
        // back from the browser: the sheet shows again and opens no page by itself
        val activity = host.requireActivity()
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity); callActivityOnStop(activity)
            callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity)
        }
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivity)
        // not now: on to the destination card with the saved card
        assertTrue(expanded())
        Launch.tap(sheet.findViewById<View>(R.id.buttonPardakhtsaziSecondary))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentDestinationCard })
        assertEquals("6104331234567890", (Launch.shown(host) as FragmentDestinationCard).navArgs.cardProfile?.cardNumberC2C?.pan)
    }
}
