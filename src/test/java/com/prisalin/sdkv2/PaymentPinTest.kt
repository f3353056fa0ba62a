/*
 * Tests the payment SDK's PIN-protected payment in Robolectric, against the backend that
 * Launch.startBackend starts. pinSheet prepares the signed-in user's PIN and wallet and creates a
 * purchase ticket. It then starts the payment through PaymentSdk, caches the launch extras in the
 * SDK's view model, selects the "pin" feature and opens the PIN fragment with that feature's
 * values. Each test types a PIN into the sheet, then checks the wallet balance in the backend
 * state and the results list that the SDK's callbacks fill.
 */
package com.prisalin.sdkv2

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.LoginState
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.sdkPurchase
import com.prisalin.sdkv2.android.PIN_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import com.prisalin.sdkv2.library.navigation.model.NavModelPin
import com.prisalin.store.signedIn
import di.SdkDependencies
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paymentmodel.InternalPaymentResult
import paymentsdk.PaymentSdk
import resource.Resource
import selectfeature.SelectFeatureUseCase

/** A purchase started as ActivityMain.loadPurchase starts it, its PIN-protected feature paid with the signed-in user's PIN on the SDK's PIN sheet. */
@RunWith(RobolectricTestRunner::class)
class PaymentPinTest {
    private val backend = Launch.startBackend()
    /**
     * Both callbacks given to startSdkPayment add to this list, the error one and the success one
     * alike, so an empty list means that neither has fired.
     */
    private val results = mutableListOf<Any>()

    @After
    fun stop() {
        // Stopping Koin's global context lets the next test start its own graph, since starting
        // Koin while a context is already running fails.
        stopKoin()
        backend.stop()
    }

    /**
     * The state map holds values untyped, so the balance is read as a Number and then widened to
     * Long.
     */
    private fun wallet() = (backend.state.values[WALLET_BALANCE] as Number).toLong()

    /** The PIN sheet, as PaymentActivity.checkProtectionType opens it for the stand-in's PIN feature of a started purchase. */
    private fun pinSheet(amount: Long): DialogFragment {
        // The PIN is written onto the signed-in user's record in LoginState, and the sheet's input
        // is checked against it.
        val session = signedIn(backend)
        (backend.state.values["login"] as LoginState).users.getValue(session.userId).pin = "1234"
        // 300,000 covers the 120,000 purchase that the first test makes, which leaves 180,000.
        backend.state.values[WALLET_BALANCE] = 300_000L
        val ticket = sdkPurchase(backend.state, amount, "shop")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KoinJavaComponent.get<PaymentSdk>(PaymentSdk::class.java)
            .startSdkPayment(ticket, { e, _ -> results += e }, { results += it }, activity = activity)
        // Robolectric's shadow records the intent that startSdkPayment fired. Its extras are
        // cached in a view model from the SDK's factory before the feature is selected.
        SdkDependencies.paymentViewModelFactory().create().cacheData(shadowOf(activity).nextStartedActivity.extras!!)
        // last() waits for the flow to complete and takes its final emission. A final state other
        // than Success fails the test at the cast.
        val feature = runBlocking {
            (KoinJavaComponent.get<SelectFeatureUseCase>(SelectFeatureUseCase::class.java)
                .execute(SelectFeatureRequestBody("pin", ticket)).last() as Resource.Success).data!!
        }
        // Built from the selected feature's amount, URLs and wallet balance. The 3 and false are
        // passed as they stand.
        val navModelPin = NavModelPin(feature.amount, feature.redirectUrl, feature.payUrl, feature.walletBalance, 3, false)
        val host: NavHostFragment = Launch.behindChecks(
            R.id.pinFragment, bundleOf(PIN_CASH_IN_PAYMENT_RESULT to navModelPin, "featureName" to "pin"),
            graph = R.navigation.nav_graph_sdkv2_payment,
        )
        // single() fails unless exactly one DialogFragment sits among the host's child fragments.
        return host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
    }

    private fun typePin(sheet: DialogFragment, pin: String) =
        sheet.requireView().findViewById<DigiOtpViewDigiPay>(R.id.otp_input).setOTP(pin)

    @Test
    fun theUsersPinPaysFromTheWalletAndTheResultGoesBack() {
        val sheet = pinSheet(120_000)
        typePin(sheet, "1234")
        // the result ends the sheet
        assertTrue(Launch.idleUntil { results.isNotEmpty() && !sheet.isAdded })
        // 300,000 − 120,000 = 180,000, so exactly the purchase amount left the wallet.
        assertEquals(180_000L, wallet())
        assertTrue((results.single() as InternalPaymentResult).payInfo!!.contains("trackingCode"))
    }

    @Test
    fun aWrongPinIsShownOnTheSheetAndMovesNoMoney() {
        val sheet = pinSheet(120_000)
        val error = sheet.requireView().findViewById<TextView>(R.id.error_text)
        typePin(sheet, "9999")
        Launch.idleUntil { error.text.isNotEmpty() }
        assertEquals("Wrong PIN", error.text.toString())
        // The balance is still the 300,000 that pinSheet set, and the empty results show that
        // neither callback fired.
        assertEquals(300_000L, wallet())
        assertTrue(results.isEmpty())
    }
}
