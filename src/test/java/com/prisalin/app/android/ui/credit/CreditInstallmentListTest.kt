/*
 * Exercises the instalment list that the decision screen opens for a credit when the destination
 * is the contract action. `openList` seeds credit "c-31" and records its first instalment as paid
 * through a purchase whose ticket is added to the credit's `paymentTickets`. It then waits until
 * "Instalment 2" is listed. The other tests tap from that list into payment confirmation,
 * instalment detail and contract detail. After each tap they read the backend's purchases and the
 * credit's tickets, and they compare amounts with `creditInstalments` and `CREDIT_PLAN_AMOUNT`.
 */
package com.prisalin.app.android.ui.credit

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.ui.credit.installment.confirmation.FragmentInstallmentPaymentConfirmation
import com.prisalin.app.android.ui.credit.installment.detail.FragmentContractDetail
import com.prisalin.app.android.ui.credit.installment.detail.FragmentInstallmentDetail
import com.prisalin.app.android.ui.credit.installment.list.FragmentInstallmentList
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_PLAN_AMOUNT
import com.prisalin.backend.CreditFile
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.creditInstalments
import com.prisalin.common.extensions.formatNumber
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

/** The instalment list, where a credit's contract message leads from the decision screen. */
@RunWith(RobolectricTestRunner::class)
class CreditInstallmentListTest {
    /**
     * Each test instance gets its own backend, so the credits and purchases seeded below never
     * leak between tests.
     */
    private val backend = Launch.startBackend()
    /** The instalments of a credit opened with no plan picked: the default plan's. */
    private val instalments = creditInstalments(CreditFile("c-31"))

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a cancelled credit's refused contracts end the loading with no list shown`() {
        // A cancelled credit makes the backend refuse its contracts.
        val credit = CreditFile("c-32").apply { cancelled = true }
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val decision = NavModelCreditDecisionMaking("c-32", destination = FeatureActionType.CREDIT_CONTRACT.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            Bundle().apply { putParcelable("decision", decision) }, graph = R.navigation.nav_graph_home)
        // The shimmer going `GONE` shows that loading ended, even though no contract arrived.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentInstallmentList)?.view
                ?.findViewById<View>(R.id.listShimmerView)?.visibility == View.GONE
        })
        val screen = Launch.shown(host)!!.requireView()
        // With the contracts refused, no adapter is ever set on the contracts list.
        assertEquals(null, screen.findViewById<RecyclerView>(R.id.recyclerView_contracts).adapter)
    }

    /** A credit whose first instalment is paid through the payment SDK's stand-in; its list shown from the decision screen. */
    private fun openList(): NavHostFragment {
        val credit = CreditFile("c-31")
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // The purchase amount is the first default-plan instalment, and its tracking code marks it
        // as settled.
        val paid = Purchase("v2:900001", instalments.first(), "credit-instalment:c-31").apply { trackingCode = "T-1" }
        backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[paid.ticket] = paid
        // The ticket must be on both the purchase map and the credit's `paymentTickets` for the
        // instalment to count as paid.
        credit.paymentTickets += paid.ticket
        val decision = NavModelCreditDecisionMaking("c-31", destination = FeatureActionType.CREDIT_CONTRACT.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            Bundle().apply { putParcelable("decision", decision) }, graph = R.navigation.nav_graph_home)
        // Waiting for "Instalment 2" rather than "Instalment 1" shows that the list is past its
        // first row.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentInstallmentList)?.view?.let { "Instalment 2" in Launch.texts(it) } == true
        })
        return host
    }

    @Test
    fun `a contract message opens the credit's instalments, the paid one marked and the debt lowered`() {
        val screen = Launch.shown(openList())!!.requireView()
        val texts = Launch.texts(screen)
        assertTrue("Instalment 1" in texts && "paid" in texts && "due" in texts)
        // Example: if the plan amount were 60 and the first instalment 5, the shown debt would be
        // 55, formatted the same way the screen formats numbers.
        val debt = CREDIT_PLAN_AMOUNT - instalments.first()
        assertEquals(debt.toString().formatNumber(), screen.findViewById<android.widget.TextView>(R.id.textView_amount).text.toString())
        // The date field is checked against the exact text the screen renders for this credit.
        assertEquals("11", screen.findViewById<android.widget.TextView>(R.id.textView_date).text.toString())
    }

    @Test
    fun `the payable instalment goes on to its payment, whose confirmation makes the stand-in's ticket`() {
        val host = openList()
        val installments = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView_installment_contract_installments)
        // Position 1 is the instalment right after the paid one, so it is payable and goes
        // straight to confirmation.
        Launch.tap(installments.findViewHolderForAdapterPosition(1)!!.itemView)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentInstallmentPaymentConfirmation })
        val confirm = Launch.shown(host)!!.requireView()
        assertTrue("Instalment 2" in Launch.texts(confirm))
        Launch.tap(confirm.findViewById<View>(R.id.button_confirm_installment).findViewById<android.view.View>(R.id.materialButton))
        val credit = backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }["c-31"]!!
        // Confirming creates a second ticket on the credit; `idleUntil` waits because the purchase
        // is made asynchronously.
        assertTrue(Launch.idleUntil { credit.paymentTickets.size == 2 })
        val ticket = backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[credit.paymentTickets[1]]!!
        // The new purchase charges exactly the second instalment.
        assertEquals(instalments[1], ticket.amount)
    }

    @Test
    fun `an instalment not yet payable opens its detail, its payment orders from the stand-in, it pinned first`() {
        val host = openList()
        val installments = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView_installment_contract_installments)
        // Position 2 comes after an unpaid instalment, so it opens the detail instead of a
        // payment.
        Launch.tap(installments.findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentInstallmentDetail)?.view?.let { "Other instalments" in Launch.texts(it) } == true
        })
        val texts = Launch.texts(Launch.shown(host)!!.requireView())
        // The tapped instalment comes first, then the "Other instalments" header, then the
        // remaining rows starting at the first. The filter drops every text that is neither an
        // instalment nor that header.
        assertEquals(texts.toString(), listOf("Instalment 3", "Other instalments", "Instalment 1"),
            texts.filter { it.startsWith("Instalment") || it == "Other instalments" }.take(3))
    }

    @Test
    fun `an instalment's detail, payable on return once the one before is paid, pays its tapped order`() {
        val host = openList()
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView_installment_contract_installments)
            .findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentInstallmentDetail)?.view?.let { "Other instalments" in Launch.texts(it) } == true })
        val detail = Launch.shown(host) as FragmentInstallmentDetail
        // While instalment 2 is unpaid, the detail does not allow payment.
        assertTrue(!detail.isPayable())
        val credit = backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }["c-31"]!!
        val second = Purchase("v2:900002", instalments[1], "credit-instalment:c-31").apply { trackingCode = "T-2" }
        backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[second.ticket] = second
        // Instalment 2 is paid behind the screen's back, so only a reload can notice it.
        credit.paymentTickets += second.ticket
        // the screen left and returned to (paused, resumed)
        host.childFragmentManager.beginTransaction().setMaxLifecycle(detail, Lifecycle.State.STARTED).commitNow()
        // Dropping to `STARTED` and back to `RESUMED` runs the pause and resume callbacks, which
        // make the detail refresh its payability.
        host.childFragmentManager.beginTransaction().setMaxLifecycle(detail, Lifecycle.State.RESUMED).commitNow()
        assertTrue(Launch.idleUntil { detail.isPayable() })
        Launch.tap(detail.requireView().findViewById<RecyclerView>(R.id.recycler_view_wallet_installment_list_detail_list)
            .findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentInstallmentPaymentConfirmation })
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.button_confirm_installment).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { credit.paymentTickets.size == 3 })
        // The third ticket pays the third instalment's amount.
        assertEquals(instalments[2], backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[credit.paymentTickets[2]]!!.amount)
    }

    @Test
    fun `a contract's detail shows what the stand-in holds, paid and remaining`() {
        val host = openList()
        // The contract-detail link sits on the list screen, not on a row.
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.textView_installment_contract_detail))
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentContractDetail)?.view?.let { "Contract C-c-31" in Launch.texts(it) } == true
        })
        val lines = Launch.texts(Launch.shown(host)!!.requireView()).joinToString("\n")
        // Paid equals the one settled instalment, and remaining is the plan amount minus it; both
        // values are printed unformatted.
        assertTrue(lines, "Paid: ${instalments.first()}" in lines)
        assertTrue(lines, "Remaining: ${CREDIT_PLAN_AMOUNT - instalments.first()}" in lines)
    }

    @Test
    fun `a single contract shows six instalments, the toggle all twelve and back`() {
        val screen = Launch.shown(openList())!!.requireView()
        val installments = screen.findViewById<RecyclerView>(R.id.recyclerView_contracts)
            .findViewById<RecyclerView>(R.id.recyclerView_installment_contract_installments)
        // The list starts collapsed to 6 of the 12 instalments, with the toggle offering all of
        // them.
        assertEquals(6, installments.adapter!!.itemCount)
        val toggle = screen.findViewById<View>(R.id.linearLayout_installment_contract_toggle)
        assertEquals("All instalments", screen.findViewById<android.widget.TextView>(R.id.textView_installment_contract_toggle).text.toString())
        Launch.tap(toggle)
        assertTrue(Launch.idleUntil { installments.adapter!!.itemCount == 12 })
        Launch.tap(toggle)
        // A second tap collapses the list back to 6.
        assertTrue(Launch.idleUntil { installments.adapter!!.itemCount == 6 })
    }
}
