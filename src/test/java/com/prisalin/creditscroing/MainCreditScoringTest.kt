package com.prisalin.creditscroing

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CREDIT_SCORING_INQUIRIES
import com.prisalin.backend.CreditScoringInquiry
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.common.navigation.sharedGraphViewModel
import com.prisalin.creditscroing.ui.main.ViewModelMainCreditScoring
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

/** The credit scoring's main screen, reached from home's graph, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCreditScoringTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the main screen shows the landing's title and the inquiry's fee from the stand-in`() {
        val host = Launch.behindChecks(R.id.fragment_main_credit_scoring, graph = R.navigation.nav_graph_home)
        val root = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { "165,000 Rials" in Launch.texts(root) })
        assertEquals("Credit scoring", root.findViewById<Toolbar>(R.id.toolbar_credit_scoring).title)
    }

    private fun send(method: String, path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(backend.url + path)
        .method(method, body.toRequestBody("application/json".toMediaType())).build()).execute().close()

    @Test
    fun `continuing with the credit profile's national code pays the fee and asks for the inquiry's one-time code`() {
        backend.state.values[WALLET_BALANCE] = 50_000_000L
        send("PUT", "credit/1/77/profile", "{\"nationalCode\":\"1234567891\"}")
        val host = Launch.behindChecks(R.id.fragment_main_credit_scoring, bundleOf("transactionId" to 1), graph = R.navigation.nav_graph_home)
        val main = Launch.shown(host)!!
        val viewModel = main.sharedGraphViewModel<ViewModelMainCreditScoring>(R.id.nav_graph_credit_scoring).value
        assertTrue(Launch.idleUntil { viewModel.isButtonEnableLiveData.value == true })

        main.requireView().findViewById<android.view.View>(R.id.buttonContinuePayment).performClick()
        assertTrue(Launch.idleUntil { viewModel.payInfoResult.value?.peekContent()?.data != null })
        // the payment SDK's part: the fee's ticket paid from the wallet, then its success listener
        send("POST", "sdk/pay/wallet", "{\"ticket\":\"${viewModel.payInfoResult.value!!.peekContent().data!!.ticket}\"}")
        viewModel.onSuccessfulTransaction()

        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_otp_credit_scoring })
        val otp = Launch.shown(host)!!.sharedGraphViewModel<ViewModelOtpCreditScoring>(R.id.nav_graph_credit_scoring).value
        val trackingCode = viewModel.postNationalCodeLiveData.value!!.data!!.trackingCode
        val inquiry = (backend.state.values[CREDIT_SCORING_INQUIRIES] as Map<*, *>)[trackingCode] as CreditScoringInquiry
        assertTrue(Launch.idleUntil { inquiry.otp != null && otp.otpDigitsLiveData.value == 5 })
        assertEquals("1234567891", inquiry.nationalCode)
    }

    @Test
    fun `the national code's confirmation names the additional ratio when a fund provider is given`() {
        val host = Launch.behindChecks(R.id.fragment_main_credit_scoring, graph = R.navigation.nav_graph_home)
        val result = NavModelCeditScoringDialogNationalCodeConfirmation(
            NavModelCeditScoringDialogNationalCodeDescriptionTop("0012345679", "09120000000"),
            NavModelCeditScoringDialogNationalCodeDescriptionBottom(0, emptyList(), "", "", "", 7))
        host.navController.navigate(R.id.action_global_confirm_national_code, bundleOf("result" to result))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_credit_scoring_confirm_national_code })
        val dialog = host.childFragmentManager.fragments.last()
        assertEquals(dialog.getString(R.string.additional_ratio), dialog.requireView().findViewById<TextView>(R.id.textViewDescription).text)
    }
}
