package com.prisalin.sdkv2

import androidx.appcompat.app.AppCompatActivity
import com.prisalin.app.android.Launch
import com.prisalin.backend.SDK_WALLET_CODES
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.sdkPurchase
import com.prisalin.sdk_payment.model.InternalSdkException
import di.SdkComponent
import di.SdkDependencies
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
import otp.OtpPresenter
import paymentmodel.InternalPaymentResult
import paymentsdk.PaymentSdk
import transaction.TransactionType
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import payment.PaymentAction

/** A purchase started as ActivityMain.loadPurchase starts it, paid from the wallet with the one-time code the stand-in sends. */
@RunWith(RobolectricTestRunner::class)
class PaymentOtpTest {
    private val backend = Launch.startBackend()
    private val results = mutableListOf<Any>()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The app's PaymentSdk starts the SDK's PaymentActivity, which keeps its extras; the code sheet's presenter asks a code. */
    private fun started(ticket: String): OtpPresenter {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KoinJavaComponent.get<PaymentSdk>(PaymentSdk::class.java)
            .startSdkPayment(ticket, { e, _ -> results += e }, { results += it }, activity = activity)
        SdkDependencies.paymentViewModelFactory().create().cacheData(shadowOf(activity).nextStartedActivity.extras!!)
        return SdkComponent.otpPresenterFactory().create().also { it.onViewStarted() }
    }

    private fun sentCode(): String {
        val codes = backend.state.get(SDK_WALLET_CODES) { ConcurrentHashMap<String, Pair<String, String>>() }
        Launch.idleUntil { codes.isNotEmpty() }
        return codes.values.single().second
    }

    private fun wallet() = (backend.state.values[WALLET_BALANCE] as Number).toLong()

    @Test
    fun theCodePaysFromTheWalletAndTheResultGoesBack() {
        backend.state.values[WALLET_BALANCE] = 300_000L
        val presenter = started(sdkPurchase(backend.state, 120_000, "shop"))
        val events = mutableListOf<PaymentAction.Event>()
        val collecting = MainScope().launch { presenter.paymentEvent.collect { events += it } }
        presenter.verifyOtp(TransactionType.of(1), sentCode())
        Launch.idleUntil { events.isNotEmpty() }
        collecting.cancel()
        presenter.onPaymentEvent(events.single())
        assertEquals(180_000L, wallet())
        val result = results.single() as InternalPaymentResult
        assertTrue(result.payInfo!!.contains("trackingCode"))
    }

    @Test
    fun aWrongCodeIsRefusedAndMovesNoMoney() {
        backend.state.values[WALLET_BALANCE] = 300_000L
        val presenter = started(sdkPurchase(backend.state, 120_000, "shop"))
        val code = sentCode()
        presenter.verifyOtp(TransactionType.of(1), if (code == "111111") "222222" else "111111")
        Launch.idleUntil { presenter.errorMessage.replayCache.lastOrNull().orEmpty().isNotEmpty() }
        assertEquals("Wrong one-time code", presenter.errorMessage.replayCache.last())
        assertEquals(300_000L, wallet())
        assertTrue(results.isEmpty())
    }
}
