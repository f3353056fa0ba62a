/*
 * Follows the plan path end to end. The wallets screen's pre-registration button opens the plan
 * picker, with the last amount and its last instalment count preselected. Stepping one instalment
 * option back gives 6 instalments. Confirming opens the plan detail, whose arguments carry the
 * plan id, receipt and single flow. The flow sheet leads to the pre-registration form, which is
 * filled in the same way as `CreditPreRegistrationTest`. Finally the credit that the backend
 * opened is launched again at its contract list, to check that it uses the picked plan's 6
 * instalments.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.detail.FragmentPlanDetail
import com.prisalin.app.android.ui.credit.detail.FragmentPlanDetailArgs
import com.prisalin.app.android.ui.credit.detail.BottomSheetChooseCreditFlow
import com.prisalin.app.android.ui.credit.installment.list.FragmentInstallmentList
import com.prisalin.app.android.ui.credit.plan.FragmentCreditPlan
import com.prisalin.app.android.ui.credit.registration.FragmentCreditPreRegistration
import com.prisalin.app.android.ui.credit.registration.FragmentCreditPreRegistrationArgs
import com.prisalin.app.android.ui.credit.tac.FragmentCreditWebView
import com.prisalin.app.android.ui.credit.wallet.ui.wallet.FragmentWalletCredit
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_VOLUNTEER
import com.prisalin.backend.CreditFile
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

/**
 * The credit plans, from the decision screen through the wallets' pre-registration button: a fund provider, an amount
 * and its instalments picked, confirm opens the plan's detail with its receipt, whose flow chosen goes on to the
 * pre-registration with the plan and the flow; the credit it opens is granted on that plan.
 */
@RunWith(RobolectricTestRunner::class)
class CreditPlanTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the wallets' button opens the plans, whose picked plan goes through its detail to the pre-registration`() {
        // One existing credit makes the decision screen show the wallets instead of the
        // onboarding.
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }["c-21"] = CreditFile("c-21")
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making, graph = R.navigation.nav_graph_home)
        fun button() = (Launch.shown(host) as? FragmentWalletCredit)?.view?.findViewById<View>(R.id.button_credit_wallet_pre_registration)
        assertTrue(Launch.idleUntil { button()?.visibility == View.VISIBLE })
        Launch.tap(button()!!)
        fun plan() = (Launch.shown(host) as? FragmentCreditPlan)?.view
        fun text(id: Int) = plan()?.findViewById<TextView>(id)?.text?.toString()
        // the last amount (30,000,000) and its last plan (12 instalments) are picked first: 35,400,000 over 12
        assertTrue(Launch.idleUntil { text(R.id.textView_credit_plan_final_amount) == "35,400,000" })
        // 35,400,000 / 12 = 2,950,000 per instalment, and 5,400,000 is payable above the
        // 30,000,000 credit.
        assertEquals("2,950,000", text(R.id.textView_credit_plan_amount_per_installment_amount))
        // the previous instalments: 6 of the same amount
        Launch.tap(plan()!!.findViewById<View>(R.id.credit_plan_selector_installment).findViewById<View>(R.id.imageView_selector_previous))
        // With 6 instalments the total is 32,700,000, that is 2,700,000 above the credit, which is
        // 5,450,000 per instalment.
        assertTrue(Launch.idleUntil { text(R.id.textView_credit_plan_final_amount) == "32,700,000" })

        // The plan's confirm button sits inside a progress-button layout, so the inner
        // `materialButton` is the one that gets tapped.
        Launch.tap(plan()!!.findViewById<View>(R.id.buttonProgress_credit_plan).findViewById<android.view.View>(R.id.materialButton))
        fun detail() = Launch.shown(host) as? FragmentPlanDetail
        assertTrue(Launch.idleUntil { detail()?.view?.let { "Instalment" in Launch.texts(it) } == true })
        val detailPlan = FragmentPlanDetailArgs.fromBundle(detail()!!.requireArguments()).plan
        // The expected id holds the picked amount 30000000 and the 6 instalments.
        assertEquals("1-30000000-6", detailPlan.planId)
        // The receipt values are raw strings: the per-instalment amount is 32,700,000 / 6, and the
        // total matches the picker's final amount.
        assertEquals(listOf("Credit" to "30000000", "Instalment" to "5450000", "Payable" to "32700000", "Interest" to "18%"),
            detailPlan.receipt.map { it.title to it.value })
        // This plan offers only the cheque flow, so the sheet has just one choice and confirming
        // picks it.
        assertEquals("cheque", detailPlan.groups.single().groupId)

        Launch.tap(detail()!!.requireView().findViewById<View>(R.id.btnConfirm).findViewById<View>(R.id.materialButton))
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetChooseCreditFlow>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { sheet()?.let { "Guarantee cheque" in Launch.texts(it) } == true })
        Launch.tap(sheet()!!.findViewById<View>(R.id.buttonConfirm).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCreditPreRegistration })
        val preRegistration = FragmentCreditPreRegistrationArgs.fromBundle(Launch.shown(host)!!.requireArguments()).preRegistration!!
        // The pre-registration arguments carry both the chosen plan and the chosen flow.
        assertEquals("1-30000000-6" to "cheque", preRegistration.planId to preRegistration.groupId)

        // the pre-registration sent opens the credit on that plan: its contract lists 6 instalments of 5,450,000
        val form = Launch.shown(host)!!.requireView()
        // The form takes this code as valid, and the code with a final 0 is refused in
        // `CreditPreRegistrationTest`.
        form.findViewById<EditText>(R.id.nationalCodeEditText).setText("1234567891")
        pickBirthDate(form)
        Launch.tap(form.findViewById<View>(R.id.nextStepButton).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCreditWebView })
        // Sending the form records the new credit's id under the volunteer map, which is how the
        // test finds the credit.
        val creditId = backend.state.get(CREDIT_VOLUNTEER) { ConcurrentHashMap<String, String>() }.getValue("creditId")
        // A second host is launched at the contract action for that credit. The first host stays
        // untouched.
        val contract = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(NavModelCreditDecisionMaking(creditId, destination = FeatureActionType.CREDIT_CONTRACT.action)).toBundle(),
            graph = R.navigation.nav_graph_home)
        fun list() = (Launch.shown(contract) as? FragmentInstallmentList)?.view
        assertTrue(Launch.idleUntil { list()?.let { "Instalment 1" in Launch.texts(it) } == true })
        val installments = list()!!.findViewById<RecyclerView>(R.id.recyclerView_installment_contract_installments)
        // The list shows all 6 instalments because 6 is not above the collapsed size of 6 seen in
        // `CreditInstallmentListTest`.
        assertEquals(6, installments.adapter!!.itemCount)
        // Only the rows laid out as children are read, so the check also requires that at least
        // one of them exists.
        val amounts = (0 until installments.childCount).map {
            installments.getChildAt(it).findViewById<TextView>(R.id.textView_contract_installment_amount).text.toString()
        }
        assertTrue(amounts.toString(), amounts.isNotEmpty() && amounts.all { it == "5,450,000" })
        // The contract's amount is the whole payable 32,700,000.
        assertEquals("32,700,000", list()!!.findViewById<TextView>(R.id.textView_amount).text.toString())
    }
}
