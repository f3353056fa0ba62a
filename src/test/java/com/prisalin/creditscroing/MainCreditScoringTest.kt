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
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.creditscroing.ui.main.FragmentMainCreditScoring
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.FeatureActionType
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

/** The credit scoring's main screen, reached from home (its entry, or home's graph), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCreditScoringTest {
    private val backend = Launch.startBackend()

    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    @Test
    fun `home's credit scoring entry opens the main screen with the landing's title and the inquiry's fee from the stand-in`() {
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        fun tab() = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentHome)?.view != null })
        val home = (Launch.shown(tab()) as FragmentHome).provideViewModel() as ViewModelHome
        assertTrue(Launch.idleUntil { home.appFeatures.value?.status == Resource.Status.SUCCESS })
        home.onFeatureClicked(home.appFeatures.value!!.data!!.allFeatures.first().copy(featureName = FeatureActionType.MINIAPP_CREDIT_SCORING))
        assertTrue(Launch.idleUntil { Launch.shown(tab()) is FragmentMainCreditScoring })
        val root = Launch.shown(tab())!!.requireView()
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
