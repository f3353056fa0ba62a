/*
 * Opens card management behind Launch.behindChecks and finds its tab fragments in the child
 * fragment manager by their CardManagementType argument. The add-card screen is driven from a
 * tab's empty-state button. For the user's own cards, the add button stays disabled with only a
 * number and enables once an expiry is confirmed in its bottom sheet. From the others' tab, the
 * number alone enables it; the card is then confirmed in a MaterialDialog that must survive a
 * pause-to-resume cycle, and one row is expected back on that tab.
 */
package com.prisalin.card_management

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.card_management.ui.FragmentCardManagement
import com.prisalin.card_management.ui.add.BottomSheetSelectExpireDate
import com.prisalin.card_management.ui.add.FragmentAddCard
import com.prisalin.card_management.ui.tab.FragmentCardManagementTab
import com.prisalin.mini_domain.model.cardManagement.CardManagementType
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Adding a card from card management (FragmentAddCard), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddCardTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * A ViewPager can keep several tab fragments in the manager, so the match needs both the type
     * argument and a created view; null while the screen is not ready lets callers poll on it.
     */
    private fun tab(host: androidx.navigation.fragment.NavHostFragment, type: CardManagementType): FragmentCardManagementTab? =
        (Launch.shown(host) as? FragmentCardManagement)?.childFragmentManager?.fragments?.filterIsInstance<FragmentCardManagementTab>()
            ?.firstOrNull { it.arguments?.get("CardManagementType") == type && it.view != null }

    private fun othersTab(host: androidx.navigation.fragment.NavHostFragment) = tab(host, CardManagementType.DESTINATION)

    @Test
    fun `a card of the user's own is added only with its expiry`() {
        val host = Launch.behindChecks(R.id.fragmentCardManagement)
        fun emptyAdd() = tab(host, CardManagementType.SOURCE)?.view?.findViewById<View>(R.id.emptyAddButton)
        assertTrue(Launch.idleUntil { emptyAdd()?.isShown == true })   // the empty state shows once the stand-in's cards are in
        Launch.tap(emptyAdd()!!)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentAddCard })
        val add = Launch.shown(host)!!.requireView()
        val button = add.findViewById<View>(R.id.buttonAddCard).findViewById<View>(R.id.materialButton) // the one tapped

        add.findViewById<EditText>(R.id.editTextFragmentCardAddPanNumber).setText("6104335555667788")
        // Lets the main looper handle the text change before the button is checked.
        Launch.idleUntil { true }
        assertFalse(button.isEnabled) // the number alone
        Launch.tap(add.findViewById<View>(R.id.editTextExpireDate))
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetSelectExpireDate && it.view != null } })
        Launch.tap(host.childFragmentManager.fragments.filterIsInstance<BottomSheetSelectExpireDate>().single()
            .requireView().findViewById<View>(R.id.btnConfirm))
        // Confirming the expiry sheet supplies the last input the button waits for.
        assertTrue(Launch.idleUntil { button.isEnabled })
    }

    @Test
    fun `a card typed on the add screen and confirmed is listed on the others' cards tab`() {
        val host = Launch.behindChecks(R.id.fragmentCardManagement)
        assertTrue(Launch.idleUntil { othersTab(host) != null })
        // the others' cards tab tapped (the screen opens on the user's own); the pager scrolls to it frame by frame as it is drawn
        val tabs = Launch.shown(host)!!.requireView().findViewById<TabLayout>(R.id.tlCardManagement)
        // Taps the tab's own view, as a user would, rather than setting the pager's item.
        Launch.tap(tabs.getTabAt(0)!!.view)
        val pager = Launch.shown(host)!!.requireView().findViewById<ViewPager>(R.id.vpCardManagement)
        fun emptyAdd() = othersTab(host)?.view?.findViewById<View>(R.id.emptyAddButton)
        // Each poll advances the looper 20 ms and calls computeScroll so the pager's scroller
        // moves on; the tab has arrived when its view sits at x 0 in the window.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); pager.computeScroll()
            emptyAdd()?.isShown == true && IntArray(2).also(othersTab(host)!!.requireView()::getLocationInWindow)[0] == 0 })
        Launch.tap(emptyAdd()!!)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentAddCard })
        val add = Launch.shown(host)!!.requireView()
        val button = add.findViewById<View>(R.id.buttonAddCard).findViewById<View>(R.id.materialButton) // the one tapped

        add.findViewById<EditText>(R.id.editTextFragmentCardAddPanNumber).setText("6104335555667788")
        // Unlike the own-card case, the number alone enables the button here.
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)

        assertTrue(Launch.idleUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Spaces and dashes are removed from both sides, so the check holds however the dialog
        // groups the number.
        assertTrue("6104  3355  5566  7788".replace(" ", "") in Launch.texts(dialog.customView!!).joinToString().replace(" ", "").replace("-", ""))
        // the app left and come back to: the same confirmation stays, no second one opens
        val activity = host.requireActivity()
        // Takes the activity through pause, stop, restart, start and resume, in the order Android
        // uses when an app returns from the background.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity); callActivityOnStop(activity)
            callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity)
        }
        ShadowLooper.idleMainLooper()
        // assertSame compares identity: the latest dialog must be the very instance shown before.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        Launch.tap(dialog.getActionButton(DialogAction.POSITIVE))

        assertTrue(Launch.idleUntil { othersTab(host) != null })
        val list = othersTab(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Requires both one adapter item and one laid-out child, so the new row is actually drawn.
        assertTrue(Launch.idleUntil { list.adapter?.itemCount == 1 && list.childCount == 1 })
    }
}
