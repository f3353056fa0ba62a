/*
 * Covers offline invoice payment in two ways: the view model's lookup of a tracking code on its
 * own, and the full path from the pay-by-code tab's scanner to the invoice dialog, the receipt and
 * a purchase created on the local backend. The payment SDK's activity is not run. The test takes
 * the ticket from the started intent, pays it through the backend's wallet endpoint and then
 * reports success to DigiPay, after which the app moves to the transactions tab. The backend's
 * purchase map is both read and edited by the tests.
 */
package com.prisalin.offlinepayment

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.backend.Backend
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode.BarcodeResult
import com.prisalin.barcode.BarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.FragmentHomeBarcodeScanner
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.offlinepayment.main.DialogMainOfflinePayment
import com.prisalin.offlinepayment.main.ViewModelMainOfflinePayment
import com.prisalin.offlinepayment.receipt.FragmentReceiptOfflinePayment
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.sdkv2.android.SDK_TICKET
import com.prisalin.transactions.ui.FragmentTransactions
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Offline payment: an invoice read by the main page's pay-by-code tab, its dialog and receipt, handed to the payment SDK, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OfflinePaymentTest {
    private val backend: Backend = Launch.startBackend()

    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /**
     * Purchases are keyed by ticket, which is how the lookup by ticket in the first test uses
     * them.
     */
    private fun purchases() = backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }

    /**
     * Loads a no-op tracker under the firebase name, gets the view model from Koin, requests the
     * code's details and waits until they load or an error message appears. The wait's result is
     * not asserted, so callers check the state themselves.
     */
    private fun scanned(trackingCode: String): ViewModelMainOfflinePayment {
        // the analytics back ends are outside services
        loadKoinModules(module {
            single<AnalyticsTracker>(named("firebase")) { object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} } }
        })
        return GlobalContext.get().get<ViewModelMainOfflinePayment>().apply {
        getDetailOfBarcode(trackingCode)
            Launch.idleUntil { detailsFlow.value.status == Resource.Status.SUCCESS || errorMessages.value != null }
        }
    }

    @Test
    fun `a paid invoice and an unknown tracking code are refused with the backend's message`() {
        val invoice = scanned("2009876")
        invoice.getTicket("2009876")
        Launch.idleUntil { invoice.ticketFlow.value != null }
        // Giving the bought ticket's purchase a tracking code marks that invoice as paid on the
        // backend, so the next lookup of the same code is refused.
        purchases()[invoice.ticketFlow.value!!.ticket]!!.trackingCode = "P1"

        val again = scanned("2009876")
        assertTrue(again.errorMessages.value.orEmpty(), again.errorMessages.value!!.contains("already paid"))
        // A refused lookup leaves the details at LOADING and reports only through errorMessages.
        assertEquals(Resource.Status.LOADING, again.detailsFlow.value.status)
        // An unknown code gets the backend's no-invoice message.
        assertTrue(scanned("12ab").errorMessages.value!!.contains("no invoice"))
    }

    @Test
    fun `an invoice read by the pay-by-code tab's scanner opens its dialog, whose details open the receipt that pays it, and the tab pays again`() {
        backend.state.values[WALLET_BALANCE] = 2_000_000L
        // the camera's part: the scanner view hands on the code it read
        val host = Launch.scanned("5001234")
        // The returned host's parent is the main fragment, kept so teardown can finish the
        // activity.
        mainPage = host.requireParentFragment() as FragmentMain
        // Returns the newest dialog among the host's child fragments, or null before one is shown.
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogMainOfflinePayment>().lastOrNull()?.view
        // The wait is for contentLayout to become visible, not just for the dialog to exist.
        assertTrue(Launch.idleUntil { dialog()?.findViewById<View>(R.id.contentLayout)?.visibility == View.VISIBLE })
        val texts = Launch.texts(dialog()!!)
        assertTrue(texts.toString(), texts.containsAll(listOf("Invoice of merchant 1234", "Merchant 1234")))
        assertTrue(texts.toString(), texts.any { it.startsWith("500,000") })
        assertTrue(texts.toString(), texts.any { it.startsWith("تاریخ:") })

        Launch.tap(dialog()!!.findViewById<View>(R.id.payButton))
        fun receipt() = (Launch.shown(host) as? FragmentReceiptOfflinePayment)?.view
        // The receipt counts as shown only once it has the tracking code label.
        assertTrue(Launch.idleUntil { receipt() != null && Launch.texts(receipt()!!).contains("Tracking code") })
        assertTrue(Launch.texts(receipt()!!).toString(), Launch.texts(receipt()!!).containsAll(listOf("Invoice of merchant 1234", "5001234", "Merchant")))
        Launch.tap(receipt()!!.findViewById<View>(R.id.payButton))
        // Paying from the receipt creates a purchase of 500,000 on the backend. That amount
        // identifies the purchase among any others.
        assertTrue(Launch.idleUntil { purchases().values.any { it.amount == 500_000L } })

        // the payment SDK's part: its screen started with the ticket, paid from the wallet, then its success, which leads to the transactions tab
        val app = shadowOf(mainPage!!.requireActivity().application)
        var started: String? = null
        // Each poll drains the shadow application's started activities until one carries an
        // SDK_TICKET extra. The elvis keeps the first ticket found.
        assertTrue(Launch.idleUntil { started = started ?: generateSequence { app.nextStartedActivity }.firstNotNullOfOrNull { it.getStringExtra(SDK_TICKET) }; started != null })
        val ticket = started!!
        // The SDK was started with the ticket the backend recorded for this purchase.
        assertEquals(purchases().values.single { it.amount == 500_000L }.ticket, ticket)
        OkHttpClient().newCall(Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()).execute().use { assertEquals(200, it.code) }
        // Called after the wallet payment, so the app handles success for a ticket that is already
        // paid. The payload is empty.
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = ""))
        val bar = mainPage!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The visible tab is the NavHostFragment that has a view.
        fun tab() = mainPage!!.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull { it.view != null }
        // Waits for both the bar's selection and the transactions screen itself.
        assertTrue(Launch.idleUntil { bar.selectedItemId == R.id.nav_graph_transactions && (Launch.shown(tab()!!) as? FragmentTransactions)?.view != null })
        // the pay-by-code tab's back stack holds its scanner alone: back shows no paid receipt
        assertEquals(null, host.navController.previousBackStackEntry?.destination)
        // the pay-by-code tab tapped again shows its scanner, which reads and pays another invoice
        Launch.tap(bar.findViewById(R.id.barcodeScanner))
        // The same host object is expected back, so the tab's nav host is reused, not recreated.
        assertTrue(Launch.idleUntil { tab() === host && (Launch.shown(host) as? FragmentHomeBarcodeScanner)?.view != null })
        // The scanner's callback is invoked directly with a QR result, in place of a camera read.
        Launch.shown(host)!!.requireView().findViewById<BarcodeScanner>(R.id.scannerView).onBarcodeDetected!!(BarcodeResult("7005678", BarcodeFormat.QR_CODE))
        assertTrue(Launch.idleUntil { dialog()?.findViewById<View>(R.id.contentLayout)?.visibility == View.VISIBLE && "Merchant 5678" in Launch.texts(dialog()!!) })
        Launch.tap(dialog()!!.findViewById<View>(R.id.payButton))
        assertTrue(Launch.idleUntil { receipt() != null && Launch.texts(receipt()!!).contains("7005678") })
        Launch.tap(receipt()!!.findViewById<View>(R.id.payButton))
        // The second invoice produces a purchase of 700,000.
        assertTrue(Launch.idleUntil { purchases().values.any { it.amount == 700_000L } })
    }

    @Test
    fun `an invoice paid from its dialog leads to the transactions tab, the pay-by-code tab's scanner not stacked twice`() {
        backend.state.values[WALLET_BALANCE] = 2_000_000L
        val host = Launch.scanned("5001234")
        mainPage = host.requireParentFragment() as FragmentMain
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogMainOfflinePayment>().lastOrNull()?.view
        assertTrue(Launch.idleUntil { dialog()?.findViewById<View>(R.id.contentLayout)?.visibility == View.VISIBLE })
        // This path pays from the dialog's firstButton, with no receipt step.
        Launch.tap(dialog()!!.findViewById<View>(R.id.firstButton))
        val app = shadowOf(mainPage!!.requireActivity().application)
        var started: String? = null
        assertTrue(Launch.idleUntil { started = started ?: generateSequence { app.nextStartedActivity }.firstNotNullOfOrNull { it.getStringExtra(SDK_TICKET) }; started != null })
        OkHttpClient().newCall(Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"$started\"}".toRequestBody("application/json".toMediaType())).build()).execute().use { assertEquals(200, it.code) }
        DigiPay.onSuccess(PaymentResult(ticket = started!!, payload = ""))
        val bar = mainPage!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertTrue(Launch.idleUntil { bar.selectedItemId == R.id.nav_graph_transactions })
        // There is no previous entry on the tab's back stack, so the scanner was not pushed a
        // second time.
        assertEquals(null, host.navController.previousBackStackEntry?.destination)
    }
}
