/*
 * Two tests of buying an internet package from the wallet, against a backend whose WALLET_BALANCE
 * starts at 1,000,000. The first test goes from the phone-number screen through an operator tab,
 * the SIM type bottom sheet, the package list and the confirm screen, then pays the resulting
 * ticket and checks the charge. The second opens the confirm screen directly with a number that
 * does not match the operator and expects nothing to happen. Both tests watch purchases by
 * subscribing to the Koin TransactionInfoAdapter, collecting each SessionState it emits. The views
 * helper flattens a view tree so that buttons and titles can be found anywhere beneath a root.
 */
package com.prisalin.app.android.ui.internet.pakage

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.ui.internet.pakage.confirm.FragmentInternetPackageConfirm
import com.prisalin.app.android.ui.internet.pakage.list.FragmentInternetPackageList
import com.prisalin.app.android.ui.internet.pakage.phone.FragmentInternetPackage
import com.prisalin.app.android.view.operatorSelector.OperatorSelector
import com.prisalin.app.android.lib.tablayout.SegmentTabLayout
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.app.android.payTicket
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.bill.InternetPackageView
import com.prisalin.navigation.model.bill.OperatorsView
import com.prisalin.navigation.model.bill.PrefixesView
import mainpage.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import purchase.TransactionInfoAdapter
import simtype.BottomSheetSelectSimType
import com.prisalin.store.signedIn
import usecase.TopUpAmountRepository

/** An internet package for a number: from its first screen (home's internet graph), its operator and SIM type list the operator's packages; a package picked is bought on its confirm screen from the wallet. */
@RunWith(RobolectricTestRunner::class)
class InternetPackageJobTest {
    /**
     * The balance is set when the instance is built, before any screen reads it.
     */
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `from its first screen (home's internet action) a typed number's operator and SIM type list its packages, one is bought`() {
        val number = "09121234567"
        Launch.deviceSettings()
        val koin = GlobalContext.get()
        // The session is signed in before the first screen opens.
        signedIn(backend)
        val host = Launch.behindChecks(R.id.fragment_internet_package, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentInternetPackage
        val selector = screen.requireView().findViewById<OperatorSelector>(R.id.selector_operator_package)
        // The test relies on the tab order matching this list, so mci serves both as a tab index
        // and as an index into operators.
        val operators = koin.get<TopUpAmountRepository>().execute(Unit).blockingFirst().operators
        val mci = operators.indexOfFirst { it.name == "MCI" }
        screen.requireView().findViewById<EditText>(R.id.editText_internet_package_phone_num).setText(number)
        val tabs = selector.findViewById<SegmentTabLayout>(R.id.select_operator)
        // tabCount > mci means the index is valid; for example, mci 2 needs at least three tabs.
        assertTrue(Launch.idleUntil { tabs.tabCount > mci })
        // Taps the view two levels above the tab's title.
        Launch.tap(tabs.getTitleView(mci).parent.parent as View)
        // The selector must now report MCI's operator id.
        assertEquals(operators[mci].operatorId, selector.currentOperatorId)
        val next = screen.requireView().findViewById<View>(R.id.buttonProgress_next)
        assertTrue(Launch.texts(next).isNotEmpty())
        // The inner materialButton of the ButtonProgress receives the tap.
        Launch.tap(next.findViewById(R.id.materialButton))
        // The SIM type sheet is a child fragment of the screen. Until its view exists this returns
        // an empty list.
        fun simButtons() = screen.childFragmentManager.fragments.filterIsInstance<BottomSheetSelectSimType>().firstOrNull()?.view?.let { views(it) }.orEmpty().filterIsInstance<MaterialButton>()
        assertTrue(Launch.idleUntil { simButtons().isNotEmpty() })
        // Picks the button whose label equals SimType.toFaString(SimType.PRE_PAID).
        Launch.tap(simButtons().first { it.text == SimType.toFaString(SimType.PRE_PAID) })
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentInternetPackageList })
        // The subscription is made before the purchase, so its SessionState is collected.
        val purchases = mutableListOf<SessionState>()
        koin.get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }

        // Titles are searched under the whole host view, whichever fragment is showing.
        fun titles() = views(host.requireView()).filter { it.id == R.id.text_view_package_title }.map { it as TextView }
        // back from a package's confirm shows the list again
        repeat(2) {
            // The first pass opens the confirm screen and goes back; the second pass opens it
            // again and stays, which proves the list is usable after back.
            assertTrue(Launch.idleUntil { titles().any { it.text == "7 days" } })
            // Taps the title's parent, the package row.
            Launch.tap((titles().first { it.text == "7 days" }.parent as View))
            assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentInternetPackageConfirm })
            if (it == 0) host.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        val confirm = Launch.shown(host) as FragmentInternetPackageConfirm
        // The typed number must have been carried through to the confirm screen.
        assertEquals(number, confirm.requireView().findViewById<TextView>(R.id.text_view_internet_package_phone_number).text.toString())

        Launch.tap(confirm.requireView().findViewById<View>(R.id.button_internet_package_confirm).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        // single() fails if the purchase produced no SessionState or more than one.
        assertEquals("internet", purchases.single().id)
        // The charge happens when the backend pays this ticket, not when the confirm button is
        // tapped.
        backend.payTicket(purchases.single().token)
        val price = 7 * 5_000 + SimType.PRE_PAID.simType * 1_000 // the stand-in's price of a week's package on a prepaid SIM
        // The expected balance is 1,000,000 minus 35,000 for the week, minus 1,000 for each unit
        // of PRE_PAID's simType.
        assertEquals(1_000_000L - price, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }

    @Test
    fun `a number that is not on the package's operator is refused with no ticket and nothing charged, and the button takes another press`() {
        Launch.deviceSettings()
        val koin = GlobalContext.get()
        // single fails unless exactly one operator is named MCI.
        val mci = koin.get<TopUpAmountRepository>().execute(Unit).blockingFirst().operators.single { it.name == "MCI" }
        // The package is built by hand, and its id begins with MCI's operatorId.
        val week = InternetPackageView("${mci.operatorId}-2-7", 37_000, "14 GB for 7 days", "7 days", 7, "", false, "")
        // The arguments go straight into the confirm destination under its bundle keys, skipping
        // the earlier screens.
        val host = Launch.behindChecks(R.id.fragment_internet_package_confirm, bundleOf(
            "BUNDLE_PHONE_NUMBER" to "09351234567", // an MTN number
            "BUNDLE_INTERNET_PACKAGE" to week,
            "BUNDLE_OPERATOR_DOMAIN" to mci.run { OperatorsView(name, description, operatorId, emptyList(), colorRange, imageId) }
        ), graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        koin.get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val button = (Launch.shown(host) as FragmentInternetPackageConfirm).requireView().findViewById<ButtonProgress>(R.id.button_internet_package_confirm)

        Launch.tap(button.findViewById<View>(R.id.materialButton))
        // The wait ends when loading has stopped and the button is enabled again. Only then are
        // the empty purchase list and the unchanged balance checked.
        assertTrue(Launch.idleUntil { !button.isLoading() && button.isEnabled })
        assertTrue(purchases.isEmpty())
        assertEquals(1_000_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }

    /**
     * A depth-first listing that puts each parent before its children. A view that is not a
     * ViewGroup yields just itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
