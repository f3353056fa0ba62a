/*
 * Tests the SDK's wallet payment through PaymentViewModel alone, without PaymentActivity. paying
 * builds the view model from SdkDependencies and caches a bundle that holds only the ticket under
 * "sdkTicket". paidByWallet then pays and waits until paymentReceipt leaves Loading. The tests
 * check the receipt, the balance in the backend state, that a ticket pays only once, and how three
 * card views format a PAN given in their layout attributes.
 */
package com.prisalin.sdkv2

import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.sdkPurchase
import com.prisalin.design_system.DigiUserCardView
import com.prisalin.design_system.DigiUserEmptyCardView
import com.prisalin.sdkv2.android.PaymentViewModel
import com.prisalin.sdkv2.designsystem.views.DigiUserCardViewDigiPay
import di.SdkDependencies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import receipt.PaymentReceiptState
import resource.Resource

/** The payment SDK's PaymentActivity pays a ticket from the wallet, through the app's Koin graph, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentSdkTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The activity's view model as PaymentActivity makes it, given the launch extras. */
    private fun paying(ticket: String): PaymentViewModel =
        SdkDependencies.paymentViewModelFactory().create().also { it.cacheData(bundleOf("sdkTicket" to ticket)) }

    /**
     * Returns whatever paymentReceipt holds once it is no longer Loading, so both Success and
     * Error come back; each caller casts to the state it expects.
     */
    private fun PaymentViewModel.paidByWallet(): Resource<domain.PaymentReceiptDomain> {
        // The "sdk/pay/wallet" path is passed as it stands.
        payByWallet("sdk/pay/wallet")
        Launch.idleUntil { paymentReceipt.value !is Resource.Loading }
        return paymentReceipt.value
    }

    @Test
    fun aPurchasePaidByWalletGivesItsReceiptOnce() {
        backend.state.values[WALLET_BALANCE] = 300_000L
        val ticket = sdkPurchase(backend.state, 120_000, "shop")
        // The ticket is paid by a fresh view model made by paying.
        val receipt = (paying(ticket).paidByWallet() as Resource.Success).data!!
        assertEquals(PaymentReceiptState.SUCCESS.code, receipt.paymentResult)
        assertEquals(120_000L, receipt.amount)
        assertTrue(receipt.trackingCode!!.isNotEmpty())
        // 300,000 − 120,000 = 180,000.
        assertEquals(180_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
        // A second view model paying the same ticket gets an Error, so the stored ticket can be
        // spent only once.
        assertTrue(paying(ticket).paidByWallet() is Resource.Error)
    }

    @Test
    fun aCardViewShowsTheNumberItsLayoutGivesBesideThePinMark() {
        // One attribute set, with pinMark on and a 16-digit pan, is given to all three card views.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.pinMark, "true").addAttribute(R.attr.pan, "6037991234567890").build()
        val app = RuntimeEnvironment.getApplication()
        // The SDK's card view groups the 16 digits in fours separated by two spaces, while the
        // design system's two views use one space.
        assertTrue("6037  9912  3456  7890" in Launch.texts(DigiUserCardViewDigiPay(app, attrs)))
        assertTrue("6037 9912 3456 7890" in Launch.texts(DigiUserCardView(app, attrs)))
        assertTrue("6037 9912 3456 7890" in Launch.texts(DigiUserEmptyCardView(app, attrs)))
    }

    @Test
    fun aShortWalletGivesAFailureReceiptAndMovesNoMoney() {
        backend.state.values[WALLET_BALANCE] = 50_000L
        // 50,000 is below the 120,000 price, yet the resource is still a Success: the failure is
        // carried in the receipt's code.
        val receipt = (paying(sdkPurchase(backend.state, 120_000, "shop")).paidByWallet() as Resource.Success).data!!
        assertEquals(PaymentReceiptState.FAILURE.code, receipt.paymentResult)
        // The balance stays at 50,000, so a failed payment takes nothing from the wallet.
        assertEquals(50_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }
}
