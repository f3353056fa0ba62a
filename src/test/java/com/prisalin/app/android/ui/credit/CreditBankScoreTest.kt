/*
 * Walks the credit registration's bank score step in Robolectric. openNationalCode seeds a credit
 * file and profile, enters through the decision screen with an activation action, taps the steps'
 * bank score row and waits for the national code screen. sendNationalCode types a code and taps
 * once the button turns on; the backend then records a BankScoreInquiry, whose one-time code the
 * tests read from its state and type in. A score must equal creditScoreOf for the same national
 * code, both on the result screen and on the credit file. The tests cover the normal path, an
 * unreadable credit config, a refused national code and a wrong one-time code.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.config.ResponseCreditConfigDomain
import com.prisalin.app.android.withText
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.result.FragmentCreditScoreResult
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.app.android.ui.credit.validation.nationalCode.FragmentCreditNationalCode
import com.prisalin.app.android.ui.credit.validation.otp.FragmentCreditOtp
import com.prisalin.backend.BankScoreInquiry
import com.prisalin.backend.CREDIT_BANK_SCORE_INQUIRIES
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.PROFILE
import com.prisalin.backend.creditScoreOf
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import ii.UseCaseCreditConfig
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/** The registration steps' bank score: the owner's national code, its one-time code, the score. */
@RunWith(RobolectricTestRunner::class)
class CreditBankScoreTest {
    private val backend = Launch.startBackend()
    /**
     * One credit file per test instance; openNationalCode stores it, and the tests read its
     * bankScore after the flow.
     */
    private val credit = CreditFile("c-81")

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** From the credit entry (an activation message) through the steps' bank score step to the national code screen. */
    private fun openNationalCode(): NavHostFragment {
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // Its cellNumber is the number the national code screen must show.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(mapOf("userId" to "u-81", "cellNumber" to "09121234567"))
        // The decision screen routes by this action, here to the registration steps.
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        assertTrue(Launch.idleUntil { steps()?.let { "Bank score" in Launch.texts(it) } == true })
        // The row is tapped through the parent of its Bank score text.
        Launch.tap(steps()!!.withText("Bank score")!!.parent as View)
        // the inquiry's fee shows, and the user's number heads the page
        assertTrue(Launch.idleUntil { nationalCode(host)?.let { "Inquiry fee" in Launch.texts(it) } == true })
        assertTrue(Launch.idleUntil { Launch.texts(nationalCode(host)!!).any { "09121234567" in it } })
        return host
    }

    /**
     * Returns null while another screen is shown, so it can sit inside a wait.
     */
    private fun nationalCode(host: NavHostFragment) = (Launch.shown(host) as? FragmentCreditNationalCode)?.view
    private fun otp(host: NavHostFragment) = (Launch.shown(host) as? FragmentCreditOtp)?.view
    /**
     * The clickable button sits inside each wrapper view as materialButton.
     */
    private fun button(screen: View, id: Int) = screen.findViewById<View>(id).findViewById<View>(R.id.materialButton)

    private fun sendNationalCode(host: NavHostFragment, code: String) {
        val screen = nationalCode(host)!!
        screen.findViewById<EditText>(R.id.fragment_national_id_inquiry_edit_text).setText(code)
        // The button's state follows the typed text, so the tap waits until it turns on.
        assertTrue(Launch.idleUntil { button(screen, R.id.fragment_national_id_inquiry_button).isEnabled })
        Launch.tap(button(screen, R.id.fragment_national_id_inquiry_button))
    }

    /**
     * Get-or-create of the inquiries map; it stays empty until a national code is accepted.
     */
    private fun inquiries() = backend.state.get(CREDIT_BANK_SCORE_INQUIRIES) { ConcurrentHashMap<String, BankScoreInquiry>() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the code field is drawn
    fun `the owner's national code and its one-time code score the credit`() {
        val host = openNationalCode()
        sendNationalCode(host, "0012345679")
        // The inquiry is written when the national code is accepted, so both the code screen and
        // the stored inquiry are awaited.
        assertTrue(Launch.idleUntil { otp(host) != null && inquiries().isNotEmpty() })
        // single fails if the send made more than one inquiry.
        val inquiry = inquiries().values.single()
        assertEquals(credit.creditId, inquiry.creditId)

        assertEquals("Send the code again", otp(host)!!.findViewById<TextView>(R.id.button_resend).text.toString())
        otp(host)!!.findViewById<EditText>(R.id.pin_view_confirm_code).setText(inquiry.otp)
        assertTrue(textPixels(otp(host)!!.findViewById(R.id.pin_view_confirm_code)) > 0)   // the code typed shows
        Launch.tap(button(otp(host)!!, R.id.button_confirm_enter))
        // The expected score comes from the backend's own creditScoreOf for this code with an
        // empty second argument.
        val score = creditScoreOf("0012345679", "")
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentCreditScoreResult)?.view
                ?.findViewById<TextView>(R.id.tv_credit_score_activation_account_balance_amount)?.text == score.toString()
        })
        assertEquals(score, credit.bankScore)
        // the result leads back to the steps
        assertEquals("Back", (Launch.shown(host) as FragmentCreditScoreResult).requireView().findViewById<TextView>(R.id.btn_credit_score_activation_result_accept).text.toString())
        Launch.tap((Launch.shown(host) as FragmentCreditScoreResult).requireView().findViewById<View>(R.id.btn_credit_score_activation_result_accept))
        // Back returns to the registration steps.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view != null })
    }

    @Test
    fun `with the credit config unreadable, the one-time code still scores the credit`() {
        val host = openNationalCode()
        // Loaded only once the national code screen is open, so the screens before it ran with the
        // usual credit config.
        loadKoinModules(module {
            factory<UseCaseCreditConfig> {
                object : UseCaseCreditConfig() {
                    /**
                     * Every execute fails at once with an IOException.
                     */
                    override fun execute(parameter: Unit) = Observable.error<ResponseCreditConfigDomain>(IOException("no network"))
                }
            }
        })
        sendNationalCode(host, "0012345679")
        assertTrue(Launch.idleUntil { otp(host) != null && inquiries().isNotEmpty() })
        otp(host)!!.findViewById<EditText>(R.id.pin_view_confirm_code).setText(inquiries().values.single().otp)
        Launch.tap(button(otp(host)!!, R.id.button_confirm_enter))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCreditScoreResult })
        // The score is stored just as in the normal path.
        assertEquals(creditScoreOf("0012345679", ""), credit.bankScore)
    }

    @Test
    fun `a national code is sent only whole, and one whose check digit fails is refused on its field`() {
        val host = openNationalCode()
        val screen = nationalCode(host)!!
        screen.findViewById<EditText>(R.id.fragment_national_id_inquiry_edit_text).setText("001234567")
        // Nine digits keep the button off through a one-second wait.
        assertFalse(Launch.idleUntil(1_000) { button(screen, R.id.fragment_national_id_inquiry_button).isEnabled })

        // Ten digits turn the button on, but this code differs from the accepted 0012345679 only
        // in its last digit and is refused.
        sendNationalCode(host, "0012345678")
        assertTrue(Launch.idleUntil {
            screen.findViewById<TextInputLayout>(R.id.fragment_national_id_inquiry_input_layout).error == "The national code is not valid"
        })
        // A refused code makes no inquiry and leaves the national code screen shown.
        assertTrue(inquiries().isEmpty())
        assertTrue(nationalCode(host) != null)
    }

    @Test
    fun `a wrong one-time code scores nothing and the code screen stays until closed`() {
        val host = openNationalCode()
        sendNationalCode(host, "0012345679")
        assertTrue(Launch.idleUntil { otp(host) != null && inquiries().isNotEmpty() })
        val code = inquiries().values.single().otp
        // Adds one to each digit modulo 10, so every digit differs from the real code and the
        // length stays; for example 4096 becomes 5107.
        otp(host)!!.findViewById<EditText>(R.id.pin_view_confirm_code).setText(code.map { (it - '0' + 1) % 10 }.joinToString(""))
        Launch.tap(button(otp(host)!!, R.id.button_confirm_enter))
        // A refused code clears the field, which marks that the answer arrived.
        assertTrue(Launch.idleUntil { otp(host)?.findViewById<EditText>(R.id.pin_view_confirm_code)?.text?.isEmpty() == true })
        assertNull(credit.bankScore)
        assertTrue(otp(host) != null)
        // Back from the code screen returns to the national code screen.
        Launch.shown(host)!!.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { nationalCode(host) != null })
    }
}
