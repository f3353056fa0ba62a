/*
 * Feeds a failed bank-payment callback into the SDK payment view model's decodeIPGData and
 * collects what failedIpgCashInState emits. The failed receipt destination is then opened with
 * that single emitted model as its argument. The assertions check the sheet's formatted amount,
 * its status and message text, its count of info rows, and that close removes it.
 */
package com.prisalin.sdkv2

import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.sdkv2.android.FAILED_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.library.navigation.model.NavModelIpgCashIn
import di.SdkDependencies
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** A bank (IPG) payment's failed callback, decoded as PaymentActivity decodes its deep link's data, shown on the failed receipt sheet. */
@RunWith(RobolectricTestRunner::class)
class FailedIpgReceiptTest {
    /**
     * Started at field initialization, so every test instance gets its own server.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin is stopped before the backend.
        stopKoin()
        backend.stop()
    }

    @Test
    fun aFailedBankPaymentsReceiptShowsItsAmountStatusAndRowsAndCloses() {
        val model = SdkDependencies.paymentViewModelFactory().create()
        val failed = mutableListOf<NavModelIpgCashIn>()
        // The collector starts before decoding, so the emission is not missed; it is cancelled
        // once one value has arrived.
        val collecting = MainScope().launch { model.failedIpgCashInState.collect { failed += it } }
        // activityInfo holds two keyed entries, which become the two info rows counted below.
        val callback = """{"paymentResult":1,"status":"Payment failed","amount":120000,"message":"<b>Card declined</b>",
            "activityInfo":{"0":{"title":"Amount","value":"120000","copyable":"false"},"1":{"title":"Reference","value":"R-77","copyable":"true"}}}"""
        // The callback JSON is Base64-encoded as URL-safe text without line breaks before it is
        // handed to decodeIPGData.
        model.decodeIPGData(Base64.encodeToString(callback.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP))
        assertTrue(Launch.idleUntil { failed.isNotEmpty() })
        collecting.cancel()
        val host = Launch.behindChecks(
            R.id.failedIpgPaymentReceiptFragment, bundleOf(FAILED_CASH_IN_PAYMENT_RESULT to failed.single()),
            graph = R.navigation.nav_graph_sdkv2_payment,
        )
        // single() requires exactly one dialog under the host, the receipt sheet.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val view = sheet.requireView()
        // The amount 120000 is shown grouped with a comma, as "120,000".
        assertEquals("120,000", view.findViewById<TextView>(R.id.text_view_amount).text.toString())
        assertEquals("Payment failed", view.findViewById<TextView>(R.id.text_view_status).text.toString())
        // The <b> tags in message do not appear; the view shows only "Card declined".
        assertEquals("Card declined", view.findViewById<TextView>(R.id.text_view_top_desc).text.toString())
        assertEquals(2, view.findViewById<RecyclerView>(R.id.recycler_view_payment_info).adapter!!.itemCount)
        Launch.tap(view.findViewById<View>(R.id.image_view_close))
        // Polls for the dismissal, while the assertion that follows decides the outcome.
        Launch.idleUntil { !sheet.isAdded }
        assertFalse(sheet.isAdded)
    }
}
