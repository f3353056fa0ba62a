/*
 * Drives the credit scoring main screen through its two entries. One is home's menu entry, checked
 * for title and fee. The other is a payment detail's in-app redirect, followed through the fee's
 * payment, the one-time code and the report. The backend's state is read and seeded directly, and
 * send makes raw HTTP calls to it, playing the payment SDK's part. Screen state is read from the
 * view models shared on nav_graph_credit_scoring. A third test opens the national code
 * confirmation dialog with a hand-built model.
 */
package com.prisalin.creditscroing

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CREDIT_SCORING_INQUIRIES
import com.prisalin.backend.CreditScoringInquiry
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.creditScoreOf
import android.content.Intent
import com.prisalin.navigation.model.paymentDetail.NavModelInAppRedirectDetail
import com.prisalin.navigation.model.paymentDetail.NavModelPaymentDetail
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentActivity
import com.prisalin.sdkv2.android.PaymentResult
import org.robolectric.Shadows.shadowOf
import com.prisalin.common.navigation.sharedGraphViewModel
import com.prisalin.creditscroing.ui.main.ViewModelMainCreditScoring
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.creditscroing.ui.main.FragmentMainCreditScoring
import com.prisalin.home.ui.home.FragmentHome
import org.robolectric.shadows.ShadowLooper
import com.prisalin.creditscroing.ui.otp.ViewModelOtpCreditScoring
import com.prisalin.navigation.model.creditScoring.NavModelCeditScoringDialogNationalCodeConfirmation
import com.prisalin.navigation.model.creditScoring.NavModelCeditScoringDialogNationalCodeDescriptionBottom
import com.prisalin.navigation.model.creditScoring.NavModelCeditScoringDialogNationalCodeDescriptionTop
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The credit scoring's main screen, reached from home's entry or a paid detail's redirect, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCreditScoringTest {
    /**
     * Started per test instance and stopped in stop.
     */
    private val backend = Launch.startBackend()

    /**
     * Kept so stop can finish the main screen's activity; it stays null in tests that never show
     * FragmentMain.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        // Finishing the activity and idling the main looper lets its teardown run while Koin still
        // holds its graph; stopKoin comes only after.
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    @Test
    fun `home's credit scoring entry opens the main screen with the landing's title and the inquiry's fee from the stand-in`() {
        // Stored through also before any assertion, so the activity is finished even when the test
        // fails.
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        // A local function, not a value, so each call finds the tab host that currently has a view
        // after navigation.
        fun tab() = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentHome)?.view != null })
        // Opens home's credit scoring entry, found by its label through Launch.tapInMore.
        Launch.tapInMore(tab(), "اعتبارسنجی")
        assertTrue(Launch.idleUntil { Launch.shown(tab()) is FragmentMainCreditScoring })
        val root = Launch.shown(tab())!!.requireView()
        // The fee text comes from the backend's response, so its arrival shows the main screen has
        // loaded.
        assertTrue(Launch.idleUntil { "165,000 Rials" in Launch.texts(root) })
        assertEquals("Credit scoring", root.findViewById<Toolbar>(R.id.toolbar_credit_scoring).title)
    }

    /**
     * Makes a synchronous JSON call and closes the response unread; only its effect on the
     * backend's state matters. It is used for PUT and POST, which OkHttp requires to carry a body.
     */
    private fun send(method: String, path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(backend.url + path)
        .method(method, body.toRequestBody("application/json".toMediaType())).build()).execute().close()

    @Test
    fun `a paid detail's redirect opens the main screen, whose national code pays the fee and whose one-time code opens the report`() {
        // Funds the wallet so the fee's payment from it can succeed.
        backend.state.values[WALLET_BALANCE] = 50_000_000L
        // Stores the national code on the backend's profile; the inquiry made later is checked to
        // carry this same code.
        send("PUT", "credit/1/77/profile", "{\"nationalCode\":\"1234567891\"}")
        // a gateway payment's detail whose redirect is the credit scoring's deep link with the transaction
        val paid = NavModelPaymentDetail(true, "SUCCESS", 0, null, "Paid", 10000, null, emptyList(),
            isShareEnable = false, isBackEnable = true, autoDirect = false,
            redirectDetail = NavModelInAppRedirectDetail("Credit scoring", "credit-scoring", 1, "{\"featureName\":410,\"transactionId\":1}"))
        // The payment detail is opened on home's graph with the nav model under "navModel", so the
        // redirect can navigate within the same host.
        val host = Launch.behindChecks(R.id.fragmentPaymentDetail, bundleOf("navModel" to paid), graph = R.navigation.nav_graph_home)
        // buttonRedirect is a compound view; its inner materialButton is what gets tapped.
        val redirect = Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.buttonRedirect)
        assertTrue(Launch.idleUntil { "Credit scoring" in Launch.texts(redirect) })
        Launch.tap(redirect.findViewById(R.id.materialButton))
        // The redirect's deep link moves this same host to the credit scoring main screen.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainCreditScoring })
        val main = Launch.shown(host)!!
        // Scoped to nav_graph_credit_scoring, so it is the instance that graph's screens share;
        // the lazy's value is read at once.
        val viewModel = main.sharedGraphViewModel<ViewModelMainCreditScoring>(R.id.nav_graph_credit_scoring).value
        // Continue is tapped only once the view model enables it, which needs the national code to
        // have loaded.
        assertTrue(Launch.idleUntil { viewModel.isButtonEnableLiveData.value == true })

        Launch.tap(main.requireView().findViewById<android.view.View>(R.id.buttonContinuePayment).findViewById<android.view.View>(R.id.materialButton))
        val app = shadowOf(main.requireActivity().application)
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns from the shadow's queue, so the first
        // one found is kept in started and not lost on the next poll.
        assertTrue(Launch.idleUntil { (started ?: app.nextStartedActivity?.also { started = it }) != null })
        assertEquals(PaymentActivity::class.java.name, started!!.component?.className)
        // the payment SDK's part: the fee's ticket paid from the wallet, then its success
        val ticket = started!!.getStringExtra("sdkTicket")!!
        send("POST", "sdk/pay/wallet", "{\"ticket\":\"$ticket\"}")
        // Calls the SDK's success callback directly, as the payment activity would on a paid
        // ticket.
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = ""))

        // A successful payment moves the flow on to the one-time code screen.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_otp_credit_scoring })
        val code = Launch.shown(host)!!
        val otp = code.sharedGraphViewModel<ViewModelOtpCreditScoring>(R.id.nav_graph_credit_scoring).value
        // The tracking code comes from the national code response the main view model kept.
        val trackingCode = viewModel.postNationalCodeLiveData.value!!.data!!.trackingCode
        // The inquiry object is the backend's own live record, so its otp field fills in once the
        // code is sent.
        val inquiry = (backend.state.values[CREDIT_SCORING_INQUIRIES] as Map<*, *>)[trackingCode] as CreditScoringInquiry
        // Waits both for the code to be issued and for the screen to know it has 5 digits.
        assertTrue(Launch.idleUntil { inquiry.otp != null && otp.otpDigitsLiveData.value == 5 })
        assertEquals("1234567891", inquiry.nationalCode)

        // The code is written straight into the pin view, as if typed.
        code.requireView().findViewById<TextView>(R.id.pinViewConfirmCode).text = inquiry.otp
        Launch.tap(code.requireView().findViewById<android.view.View>(R.id.confirmButton).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_credit_scoring_result })
        val report = Launch.shown(host)!!.requireView()
        // The expected score is computed with the backend's own creditScoreOf for the same
        // national code.
        val score = creditScoreOf("1234567891", "").toString()
        assertTrue(Launch.idleUntil { score == report.findViewById<TextView>(R.id.textCreditScoringResultTotalScoreValue).text.toString() })
    }

    @Test
    fun `the national code's confirmation names the additional ratio when a fund provider is given`() {
        // Starts directly on the credit scoring main screen, as the base the global action
        // navigates from.
        val host = Launch.behindChecks(R.id.fragment_main_credit_scoring, graph = R.navigation.nav_graph_home)
        val result = NavModelCeditScoringDialogNationalCodeConfirmation(
            NavModelCeditScoringDialogNationalCodeDescriptionTop("0012345679", "09120000000"),
            NavModelCeditScoringDialogNationalCodeDescriptionBottom(0, emptyList(), "", "", "", 7))
        // The confirmation model is passed under "result" through the global action, not fetched
        // from the backend.
        host.navController.navigate(R.id.action_global_confirm_national_code, bundleOf("result" to result))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_credit_scoring_confirm_national_code })
        // The dialog destination is added as the host's last child fragment.
        val dialog = host.childFragmentManager.fragments.last()
        // The description must be exactly the additional_ratio string.
        assertEquals(dialog.getString(R.string.additional_ratio), dialog.requireView().findViewById<TextView>(R.id.textViewDescription).text)
    }
}
