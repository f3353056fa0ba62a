/*
 * Tests the credit scoring one-time code screen and what it leads to: the report and its score
 * spectrum, a wrong code, the titles screen, back, resends up to the limit, and the stop-process
 * dialog. Each test first makes a paid inquiry through raw HTTP calls to the backend, then opens
 * the screen on home's graph with that tracking code. The issued code and resend count are read
 * from the backend's inquiry record, while screen state is read from the view model shared on
 * nav_graph_credit_scoring. Timing is driven by idling Robolectric's main looper.
 */
package com.prisalin.creditscroing

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.common.navigation.sharedGraphViewModel
import com.prisalin.backend.CREDIT_SCORING_INQUIRIES
import com.prisalin.backend.CREDIT_SCORING_MAX_RESENDS
import com.prisalin.backend.CREDIT_SCORING_OTP_MILLIS
import com.prisalin.backend.CreditScoringInquiry
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.creditScoreOf
import com.prisalin.creditscroing.ui.otp.DialogCreditScoringStopProcess
import com.prisalin.creditscroing.ui.otp.FragmentOtpCreditScoring
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringDialogError
import com.prisalin.creditscroing.ui.otp.ViewModelOtpCreditScoring
import androidx.navigation.fragment.NavHostFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Credit scoring's one-time code step, behind the checks, against the stand-in's credit scoring routes. */
@RunWith(RobolectricTestRunner::class)
class OtpCreditScoringTest {
    /**
     * The wallet is funded as each instance starts, so paidInquiry's wallet payment has money to
     * take.
     */
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 50_000_000L }
    /**
     * Used both to open the inquiry and to compute the expected score.
     */
    private val nationalCode = "1234567891"

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Without a body the builder stays a GET; with one it becomes a POST. The response body is
     * parsed as a JSON object and closed by use, which throws if the body is missing or is not an
     * object.
     */
    private fun call(path: String, body: String? = null): JSONObject {
        val request = Request.Builder().url(backend.url + path)
            .apply { body?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** An inquiry whose fee is paid from the wallet, as the main screen's payment leaves it. */
    private fun paidInquiry(): String {
        // Creates the inquiry; its tracking code keys every later call and the backend's record.
        val trackingCode = call("credit-scoring/national-code", "{\"nationalCode\":\"$nationalCode\"}").getString("trackingCode")
        // The payment ticket exists only once pay-info is asked for that tracking code, so this
        // must follow the national code call.
        val ticket = call("credit-scoring/$trackingCode/pay-info").getString("ticket")
        // Paying the ticket from the wallet leaves the inquiry paid, ready for its code.
        call("sdk/pay/wallet", "{\"ticket\":\"$ticket\"}")
        return trackingCode
    }

    /**
     * Null until the backend issues a code; the cast throws if the tracking code has no inquiry.
     */
    private fun sentCode(trackingCode: String): String? =
        (backend.state.values[CREDIT_SCORING_INQUIRIES] as Map<*, *>).let { (it[trackingCode] as CreditScoringInquiry).otp }

    /**
     * Opens the code screen on home's graph with the tracking code and cell number as arguments.
     * It returns the host, the screen and the graph-shared view model for the tests to
     * destructure.
     */
    private fun open(trackingCode: String): Triple<NavHostFragment, FragmentOtpCreditScoring, ViewModelOtpCreditScoring> {
        val host = Launch.behindChecks(R.id.fragment_otp_credit_scoring,
            bundleOf("trackingCode" to trackingCode, "cellNumber" to "09120000000"), graph = R.navigation.nav_graph_home)
        // behindChecks ends on the requested destination, so the shown fragment is the code
        // screen.
        val fragment = Launch.shown(host) as FragmentOtpCreditScoring
        val viewModel = fragment.sharedGraphViewModel<ViewModelOtpCreditScoring>(R.id.nav_graph_credit_scoring).value
        return Triple(host, fragment, viewModel)
    }

    @Test
    fun `the code the stand-in sends opens the inquiry's report`() {
        val trackingCode = paidInquiry()
        val (host, fragment, viewModel) = open(trackingCode)
        // Both conditions are needed: the code must exist to type it, and the screen must have its
        // digit count before it accepts input.
        assertTrue(Launch.idleUntil { sentCode(trackingCode) != null && viewModel.otpDigitsLiveData.value == 5 })
        // The number shown is the cellNumber argument passed in open.
        assertEquals("09120000000", fragment.requireView().findViewById<TextView>(R.id.cellNumberView).text.toString())

        fragment.requireView().findViewById<TextView>(R.id.pinViewConfirmCode).text = sentCode(trackingCode)
        Launch.tap(fragment.requireView().findViewById<android.view.View>(R.id.confirmButton).findViewById<android.view.View>(R.id.materialButton))
        // The right code moves the host to the result screen.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_credit_scoring_result })
        val report = Launch.shown(host)!!.requireView()
        val score = creditScoreOf(nationalCode, "").toString()
        assertTrue(Launch.idleUntil { score == report.findViewById<TextView>(R.id.textCreditScoringResultTotalScoreValue).text.toString() })

        // the score's frame opens its spectrum, the band it falls in saying the score
        Launch.tap(report.findViewById<android.view.View>(R.id.v_credit_scoring_result_score_holder))
        // Tapping the score's frame moves to the spectrum screen.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_credit_score_score })
        val spectrum = Launch.shown(host)!!.requireView()
        // Both the score line and the band text must appear.
        assertTrue(Launch.idleUntil { "Your score: $score" in Launch.texts(spectrum) && "A (750 to 901)" in Launch.texts(spectrum) })
    }

    @Test
    fun `a wrong code shows the stand-in's message and stays on the code screen`() {
        val trackingCode = paidInquiry()
        val (host, fragment, viewModel) = open(trackingCode)
        assertTrue(Launch.idleUntil { sentCode(trackingCode) != null && viewModel.otpDigitsLiveData.value == 5 })

        // Each digit is shifted up by one modulo 10, so "12390" becomes "23401": the same length,
        // with every position different, so it never matches.
        fragment.requireView().findViewById<TextView>(R.id.pinViewConfirmCode).text = sentCode(trackingCode)!!.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        Launch.tap(fragment.requireView().findViewById<android.view.View>(R.id.confirmButton).findViewById<android.view.View>(R.id.materialButton))
        // The whole window is searched, so the message is found wherever in the activity it is
        // shown.
        val screen = fragment.requireActivity().window.decorView
        assertTrue(Launch.idleUntil { "the one-time code is wrong" in Launch.texts(screen) })
        // A rejected code leaves navigation where it was.
        assertEquals(R.id.fragment_otp_credit_scoring, host.navController.currentDestination?.id)
    }

    @Test
    fun `the result title of a fund provider's credit whose score is computed leads to its one-time code`() {
        val trackingCode = paidInquiry()
        // The titles screen gets a fund provider code of 1 and uses the tracking code as the
        // credit id.
        val host = Launch.behindChecks(R.id.fragment_credit_scoring_titles,
            bundleOf("trackingCode" to trackingCode, "fundProviderCode" to 1, "creditId" to trackingCode), graph = R.navigation.nav_graph_home)
        val title = Launch.shown(host)!!.requireView()
        // Waits for the success title, which shows the screen has read the inquiry.
        assertTrue(Launch.idleUntil { title.context.getString(R.string.credit_score_result_title_success) in Launch.texts(title) })
        // the toolbar's right action (the screen's own toolbar, in layoutToolbar)
        Launch.tap(title.findViewById<android.view.View>(R.id.layoutToolbar).findViewById<android.view.View>(R.id.imageButton_toolbar_other_button))
        // The toolbar action moves to the code screen.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_otp_credit_scoring })
        // Reaching the code screen is enough for the backend to issue a code for this inquiry.
        assertTrue(Launch.idleUntil { sentCode(trackingCode) != null })
    }

    @Test
    fun `back on the code screen warns with the code config's cancel texts before leaving`() {
        val trackingCode = paidInquiry()
        val (host, fragment, viewModel) = open(trackingCode)
        // Only the screen's setup is awaited; the code itself is not needed here.
        assertTrue(Launch.idleUntil { viewModel.otpDigitsLiveData.value == 5 })

        // Back goes through the dispatcher, so the screen's registered callback can intercept it.
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        // Instead of leaving, back opens the warning dialog.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_credit_scoring_warning })
        val warning = host.childFragmentManager.fragments.last().requireView()
        assertTrue(Launch.idleUntil { "Leave the inquiry?" in Launch.texts(warning) })
    }

    @Test
    fun `with no resend left, the code screen's resend offers support with the code config's texts`() {
        val trackingCode = paidInquiry()
        val (host, fragment, viewModel) = open(trackingCode)
        // The backend's live record for this inquiry; otp and resends change as the app calls the
        // backend.
        val inquiry = (backend.state.values[CREDIT_SCORING_INQUIRIES] as Map<*, *>)[trackingCode] as CreditScoringInquiry
        // Resend must be reported available before the countdowns are checked.
        assertTrue(Launch.idleUntil { inquiry.otp != null && viewModel.resendState.isAvailable })
        val resend = fragment.requireView().findViewById<android.view.View>(R.id.buttonConfirmResendSms)
        val timeLeft = fragment.requireView().findViewById<TextView>(R.id.textViewCountDown)
        // a code sent starts the two minutes' countdown: resend is off with the time left shown, 30 s in too, and on once it
        // ends, the time left gone
        fun countDown() {
            // Each sent code restarts the countdown at "02:00", with the time left visible.
            assertTrue(Launch.idleUntil { timeLeft.text.toString() == "02:00" && timeLeft.isShown })
            assertFalse(resend.isEnabled)
            // Advances the paused main looper's clock by 30 s, running the timer's ticks due in
            // that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            assertEquals("01:30", timeLeft.text.toString())
            assertFalse(resend.isEnabled)
            // Advances the rest of CREDIT_SCORING_OTP_MILLIS, so the total time passed equals the
            // code's lifetime.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CREDIT_SCORING_OTP_MILLIS - 30_000))
            assertTrue(Launch.idleUntil { resend.isEnabled })
            assertFalse(timeLeft.isShown)
        }
        // The first countdown belongs to the code sent when the screen opened.
        countDown()
        // each resend sends a new code, until the stand-in says none is left
        repeat(CREDIT_SCORING_MAX_RESENDS) { sent ->
            Launch.tap(resend)
            // resends counts calls made; on the first pass sent is 0, so it must reach 1.
            assertTrue(Launch.idleUntil { inquiry.resends.get() == sent + 1 })
            // Each resend restarts the full countdown.
            countDown()
        }
        // After CREDIT_SCORING_MAX_RESENDS resends, the view model reports none left.
        assertTrue(Launch.idleUntil { !viewModel.resendState.isAvailable })
        // With none left, the same button opens the support dialog instead of sending.
        Launch.tap(resend)
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_credit_scoring_call_support })
        val support = host.childFragmentManager.fragments.last().requireView()
        assertTrue(Launch.idleUntil { "Call support if the code does not arrive" in Launch.texts(support) })
        // The last tap sent nothing, so the count stays at the limit.
        assertEquals(CREDIT_SCORING_MAX_RESENDS, inquiry.resends.get())
    }

    @Test
    fun `the stop-process dialog over the code screen shows the error's texts and cannot be dismissed`() {
        // A paid inquiry is needed for the code screen to open.
        val (host, _, _) = open(paidInquiry())
        // the view model's dialogError direction, as a generic error with the server's dialog opens it
        val error = NavModelCreditScoringDialogError("Stopped", "", "The inquiry is stopped", "Call support", "Close",
            false, true, 0, emptyList(), emptyList())
        // Navigating to dialogError lands on the stop-process dialog, with the model under
        // "dialogInfo".
        host.navController.navigate(R.id.dialogError, bundleOf("dialogInfo" to error))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_credit_scoring_stop_process })
        val dialog = host.childFragmentManager.fragments.last() as DialogCreditScoringStopProcess
        // Only the non-empty texts of the model are checked.
        assertTrue(Launch.texts(dialog.requireView()).containsAll(listOf("Stopped", "The inquiry is stopped", "Call support", "Close")))
        // The dialog cannot be dismissed by back or by an outside tap.
        assertFalse(dialog.isCancelable)
    }
}
