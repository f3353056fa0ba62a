/*
 * Tests the credit activation's registration steps screen under Robolectric. Each test seeds a
 * CreditFile into the backend's shared state, and sometimes purchases and submitted-document
 * counts too, before openSteps launches the decision-making screen with the credit-activation
 * action. The steps screen then lists the steps, and tapping a row opens that step's own screen:
 * score result, payment confirm or bank account verification. The activation button needs both the
 * ticked terms box and every step done. Tests keep the CreditFile they seeded, change it mid-test
 * (as with the cheque), and read back fields the app sets, such as feeTicket.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.withText
import com.prisalin.app.android.ui.credit.bankAccountVerification.FragmentBankAccountVerification
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.payment.FragmentCreditPaymentConfirm
import com.prisalin.app.android.ui.credit.result.FragmentCreditScoreResult
import com.prisalin.app.android.ui.credit.result.activation.FragmentCreditWalletActivationResult
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.app.android.ui.credit.tac.FragmentCreditWebView
import com.prisalin.backend.CREDIT_DOCS_SUBMITTED
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.creditScoreOf
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap

/** A credit's registration steps, reached from the credit entry (an activation message), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditRegistrationStepsTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Stores the credit under its id, then launches the decision screen with the activation
     * action; the generated Args class builds the argument bundle for the graph.
     */
    private fun openSteps(credit: CreditFile): androidx.navigation.fragment.NavHostFragment {
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        return Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
    }

    @Test
    fun `activating waits for the terms and every step, then shows its result`() {
        // Every field set here completes a step except the cheque, so the first activation tap
        // below is refused only because the cheque step is open.
        val credit = CreditFile("c-52").also {
            it.profile["name"] = "Sara"
            it.bankAccountVerified = true
            it.otpVerified = true
            it.bankScore = 700
            it.feeTicket = "v2:900001"
        }
        // Records c-52's documents as submitted in the backend's map keyed by credit id.
        backend.state.get(CREDIT_DOCS_SUBMITTED) { ConcurrentHashMap<String, Int>() }["c-52"] = 1
        // The fee purchase that feeTicket names, worth 600,000, so the fee step reads as paid.
        backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }["v2:900001"] =
            Purchase("v2:900001", 600_000, "credit-fee:c-52").also { it.trackingCode = "T-1" }
        val host = openSteps(credit)
        fun screen() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view
        // Waits for the terms row's text, trailing space included, inside the steps layout before
        // the button is touched.
        assertTrue(Launch.idleUntil { screen()?.findViewById<ViewGroup>(R.id.lLRegistrationSteps)?.let { "I accept the credit terms " in Launch.texts(it) } == true })
        val button = screen()!!.findViewById<View>(R.id.btnActivation).findViewById<View>(R.id.materialButton)
        // Disabled until the terms box is ticked.
        assertFalse(button.isEnabled)
        assertEquals("I accept the terms", screen()!!.findViewById<TextView>(R.id.checkBoxSteps).text.toString())
        // Ticking enables the button synchronously, so no wait is needed before the next
        // assertion.
        Launch.tap(screen()!!.findViewById<View>(R.id.checkBoxSteps))
        assertTrue(button.isEnabled)

        Launch.tap(button)   // the cheque step is still open: refused, the steps stay
        // idleUntil with a 2_000 limit returns false when the screen never leaves the steps within
        // that time, which is the expected refusal.
        assertFalse(Launch.idleUntil(2_000) { Launch.shown(host) !is FragmentCreditWalletRegistrationSteps })
        // The button stays enabled after a refusal, so the user can try again.
        assertTrue(button.isEnabled)

        // Filling the cheque on the seeded credit closes the last open step.
        credit.cheque = mapOf("iban" to "IR000000000000000000000001")
        Launch.tap(button)   // over a second later: the button takes one tap a second
        // Only now, with every step done, does the activation result screen appear.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentCreditWalletActivationResult)?.view?.let { "Your credit is active" in Launch.texts(it) } == true
        })
    }

    @Test
    fun `a scored credit's score step opens its score`() {
        // Has a national code and a verified one-time code but no phone number, so the score step
        // leads straight to the score result rather than the scoring step.
        val credit = CreditFile("c-53").also { it.profile["nationalCode"] = "0012345678"; it.otpVerified = true }
        val host = openSteps(credit)
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        assertTrue(Launch.idleUntil { steps()?.let { "Credit score" in Launch.texts(it) } == true })

        // withText finds the label view; its parent is the row that takes the tap.
        Launch.tap(steps()!!.withText("Credit score")!!.parent as View)
        // The expected score comes from the same function with this credit's national code and an
        // empty phone number, since none was set.
        val score = creditScoreOf("0012345678", "").toString()
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentCreditScoreResult)?.view?.findViewById<TextView>(R.id.tv_credit_score_activation_account_balance_amount)?.text == score
        })
    }

    @Test
    fun `the fee step shows the stand-in's fee and its terms, and confirming makes its payment ticket`() {
        // A bare credit: the fee step is still open and feeTicket starts null, which the end of
        // the test waits to see change.
        val credit = CreditFile("c-54")
        val host = openSteps(credit)
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        assertTrue(Launch.idleUntil { steps()?.let { "Activation fee" in Launch.texts(it) } == true })

        Launch.tap(steps()!!.withText("Activation fee")!!.parent as View)
        fun confirm() = (Launch.shown(host) as? FragmentCreditPaymentConfirm)?.view
        // The fee appears formatted with digit grouping and the currency word.
        assertTrue(Launch.idleUntil { confirm()?.let { "Activation fee" in Launch.texts(it) && "600,000 Rials" in Launch.texts(it) } == true })
        // the toolbar on top, the fee under it, Pay below the fee (their places on the screen)
        fun place(id: Int) = confirm()!!.findViewById<View>(id).let { v -> IntArray(2).also { v.getLocationOnScreen(it) }[1].let { it..it + v.height } }
        // Each place is the view's on-screen vertical span from its top to top plus height; every
        // span must end at or before the next one starts, so the views stack toolbar, then amount,
        // then Pay, without overlap.
        assertTrue(Launch.idleUntil { place(R.id.layoutToolbar).last <= place(R.id.textViewAmount).first && place(R.id.textViewAmount).last <= place(R.id.buttonConfirm).first })

        // its Terms open the credit terms page, as the registration's terms link does; back shows the fee again
        Launch.tap(confirm()!!.findViewById<View>(R.id.buttonTac))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCreditWebView })
        val page = Launch.shown(host)!!.requireView().findViewById<android.webkit.WebView>(R.id.pageData)
        // The shadow web view records the last URL loaded; it stays null until the page is
        // requested.
        assertTrue(Launch.idleUntil { shadowOf(page).lastLoadedUrl != null })
        // The terms page is served by the backend at its base url plus credit/terms.
        assertEquals(backend.url + "credit/terms", shadowOf(page).lastLoadedUrl)
        // Fetches the same URL over HTTP and checks the heading the backend serves, because the
        // shadow web view renders nothing.
        assertTrue("<h1>Credit terms</h1>" in java.net.URL(shadowOf(page).lastLoadedUrl).readText())
        // its toolbar shows the Terms' title, as the registration's terms page does
        val toolbar = (page.parent as View).findViewById<View>(R.id.toolbar_2)
        assertTrue(Launch.idleUntil { toolbar.isShown && toolbar.findViewById<TextView>(R.id.textView_toolbar_title).text.toString() == "Terms" })
        // the page takes the screen under its toolbar; measured, as Robolectric's web view keeps no frame
        assertTrue(Launch.idleUntil { page.measuredHeight == host.requireView().height - (if (toolbar.isShown) toolbar.height else 0) })
        // Back from the web view returns to the payment confirm screen.
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { confirm() != null })
        // The tap goes to the inner materialButton of the confirm button, as with the other
        // wrapped buttons.
        Launch.tap(confirm()!!.findViewById<View>(R.id.buttonConfirm).findViewById<View>(R.id.materialButton))
        // Confirming sets the credit's feeTicket to a new purchase id once the backend answers.
        assertTrue(Launch.idleUntil { credit.feeTicket != null })
        // That purchase carries the 600,000 fee as a Long amount.
        assertEquals(600_000L, backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[credit.feeTicket]!!.amount)
    }

    @Test
    fun `the activation's steps show and the bank account step opens its verification`() {
        // Only a name is set, so the bank account step is still open.
        val host = openSteps(CreditFile("c-51").also { it.profile["name"] = "Sara" })
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        // The wait requires both the bank step's label and at least one Done text on the steps.
        assertTrue(Launch.idleUntil { steps()?.let { "Bank account verification" in Launch.texts(it) && "Done" in Launch.texts(it) } == true })
        assertTrue("Complete each step to activate your credit" in Launch.texts(Launch.shown(host)!!.requireView()))

        // Verification reports the account as not verified, matching bankAccountVerified left
        // unset on this credit.
        Launch.tap(steps()!!.withText("Bank account verification")!!.parent as View)
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentBankAccountVerification)?.view?.let { "Bank account not verified" in Launch.texts(it) } == true
        })
    }
}
