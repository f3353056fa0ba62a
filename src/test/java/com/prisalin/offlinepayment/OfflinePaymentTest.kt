package com.prisalin.offlinepayment

import android.view.View
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.backend.Backend
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.offlinepayment.main.DialogMainOfflinePayment
import com.prisalin.offlinepayment.main.ViewModelMainOfflinePayment
import com.prisalin.offlinepayment.receipt.FragmentReceiptOfflinePayment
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
import org.robolectric.RobolectricTestRunner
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

    private fun purchases() = backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }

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
        purchases()[invoice.ticketFlow.value!!.ticket]!!.trackingCode = "P1"

        val again = scanned("2009876")
        assertTrue(again.errorMessages.value.orEmpty(), again.errorMessages.value!!.contains("already paid"))
        assertEquals(Resource.Status.LOADING, again.detailsFlow.value.status)
        assertTrue(scanned("12ab").errorMessages.value!!.contains("no invoice"))
    }

    @Test
    fun `an invoice read by the pay-by-code tab's scanner opens its dialog, whose details open the receipt that pays it`() {
        // the camera's part: the scanner view hands on the code it read
        val host = Launch.scanned("5001234")
        mainPage = host.requireParentFragment() as FragmentMain
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogMainOfflinePayment>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { dialog()?.findViewById<View>(R.id.contentLayout)?.visibility == View.VISIBLE })
        val texts = Launch.texts(dialog()!!)
        assertTrue(texts.toString(), texts.containsAll(listOf("Invoice of merchant 1234", "Merchant 1234")))
        assertTrue(texts.toString(), texts.any { it.startsWith("500,000") })
        assertTrue(texts.toString(), texts.any { it.startsWith("تاریخ:") })

        Launch.tap(dialog()!!.findViewById<View>(R.id.payButton))
        fun receipt() = (Launch.shown(host) as? FragmentReceiptOfflinePayment)?.view
        assertTrue(Launch.idleUntil { receipt() != null && Launch.texts(receipt()!!).contains("Tracking code") })
        assertTrue(Launch.texts(receipt()!!).toString(), Launch.texts(receipt()!!).containsAll(listOf("Invoice of merchant 1234", "5001234", "Merchant")))
        Launch.tap(receipt()!!.findViewById<View>(R.id.payButton))
        assertTrue(Launch.idleUntil { purchases().values.any { it.amount == 500_000L } })
    }
}
