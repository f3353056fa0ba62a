/*
 * Drives the instalment list's more menu to the purchase details screen under Robolectric, against
 * a backend whose shared state maps the test fills directly. openPurchases stores a credit and one
 * paid purchase for its first instalment, then launches the decision-making screen with the
 * credit-contract action. It waits for the instalment list, opens the bottom sheet behind the
 * toolbar's other button and taps the sheet's first row. Both tests start from the host it returns
 * and wait on the details screen themselves, and stop tears down Koin and the backend after every
 * test.
 */
package com.prisalin.app.android.ui.credit

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.installment.list.FragmentInstallmentList
import com.prisalin.app.android.ui.credit.installment.optionalItems.BottomSheetInstalmentOptionalItems
import com.prisalin.app.android.ui.credit.installment.purchaseDetails.FragmentCreditInstallmentPurchaseDetails
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.creditInstalments
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** The credit's purchases, where the instalment list's optional items lead (its more button). */
@RunWith(RobolectricTestRunner::class)
class CreditPurchasesTest {
    /**
     * JUnit builds a new instance of this class for each test method, so each test gets its own
     * backend, which stop shuts down afterwards.
     */
    private val backend = Launch.startBackend()
    /** The instalments of a credit opened with no plan picked: the default plan's. */
    private val instalments = creditInstalments(CreditFile("c-81"))

    /**
     * Runs after each test; stopping Koin clears the global dependency context the launched app
     * used, so the next test does not inherit it.
     */
    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** A credit whose first instalment is paid; from the decision screen its list, then its more button's purchases. */
    private fun openPurchases(): NavHostFragment {
        val credit = CreditFile("c-81")
        // Registers the credit under its id in the backend's credit files, where the decision
        // screen looks it up.
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // The purchase's amount is the first instalment of the default plan, which the first test
        // later compares against the shown total.
        val paid = Purchase("v2:900081", instalments.first(), "credit-instalment:c-81").apply { trackingCode = "T-81" }
        backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[paid.ticket] = paid
        // Linking the purchase's ticket to the credit is what makes the first instalment count as
        // paid.
        credit.paymentTickets += paid.ticket
        // The credit-contract action routes the decision screen to the instalment list, which the
        // wait below expects.
        val decision = NavModelCreditDecisionMaking("c-81", destination = FeatureActionType.CREDIT_CONTRACT.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            Bundle().apply { putParcelable("decision", decision) }, graph = R.navigation.nav_graph_home)
        // The second instalment's text is the sign that the list has loaded; the first instalment
        // is the paid one.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentInstallmentList)?.view?.let { "Instalment 2" in Launch.texts(it) } == true
        })
        // The more button lives inside the shown fragment's toolbar, so it is looked up through
        // that toolbar.
        val toolbar = Launch.shown(host)!!.requireView().findViewById<Toolbar>(R.id.toolbar_2)
        Launch.tap(toolbar.findViewById<View>(R.id.imageButton_toolbar_other_button))
        // Re-reads the sheet on each call, because the sheet is added to the host's child
        // fragments only after the tap and has no view until shown.
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetInstalmentOptionalItems>().firstOrNull()?.view
        // Waiting for the Purchases label ensures the sheet's rows exist before position 0 is
        // read.
        assertTrue(Launch.idleUntil { sheet()?.let { "Purchases" in Launch.texts(it) } == true })
        val rows = sheet()!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is the Purchases item; findViewHolderForAdapterPosition gives null for an unbound
        // row, so the !! fails the test if the list never laid out.
        Launch.tap(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        // Returns without waiting for the details screen, because each test waits for it on its
        // own terms.
        return host
    }

    @Test
    fun `the list's optional purchases item opens the credit's one merchant, the paid instalment listed`() {
        val host = openPurchases()
        // Waits for the details fragment's view, since requireView on it would throw before that.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCreditInstallmentPurchaseDetails)?.view != null })
        val screen = Launch.shown(host)!!.requireView()
        // The merchant name arrives after loading, hence the wait; the credit's single merchant is
        // named Credit fund.
        assertTrue(Launch.idleUntil { screen.findViewById<TextView>(R.id.textViewMerchantNameValue).text.toString() == "Credit fund" })
        // Read only after the name appears: the total must equal the first instalment's toString,
        // which is the paid purchase's amount.
        assertEquals(instalments.first().toString(), screen.findViewById<TextView>(R.id.textViewTotalAmountValue).text.toString())
        assertTrue(Launch.idleUntil { "Instalment" in Launch.texts(screen) })
    }

    @Test
    fun `a purchase tapped opens its more details, tapped again closes them`() {
        val host = openPurchases()
        // Waits for row 0 to be bound, not just for the screen, because expanded() dereferences
        // that row with !!.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentCreditInstallmentPurchaseDetails)?.view
                ?.findViewById<RecyclerView>(R.id.recyclerViewPurchaseDetails)?.findViewHolderForAdapterPosition(0) != null
        })
        val list = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewPurchaseDetails)
        // Looks up row 0 afresh on each call, since a tap may rebind its holder; the row counts as
        // expanded when groupExpanded is VISIBLE.
        fun expanded() = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.groupExpanded).visibility == View.VISIBLE
        assertEquals(false, expanded())
        Launch.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(Launch.idleUntil { expanded() })
        // The expanded row shows the tracking code and ticket that openPurchases gave the paid
        // purchase.
        assertTrue("T-81" in Launch.texts(list) && "v2:900081" in Launch.texts(list))
        // A second tap on the same row collapses it again.
        Launch.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(Launch.idleUntil { !expanded() })
    }
}
