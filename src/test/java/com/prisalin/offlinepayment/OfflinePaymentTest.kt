package com.prisalin.offlinepayment

import com.prisalin.app.android.Launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.backend.Backend
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.mini_domain.model.Resource
import com.prisalin.offlinepayment.main.ViewModelMainOfflinePayment
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Offline payment: a scanned invoice read and handed to the payment SDK, through the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OfflinePaymentTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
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
    fun `a scanned invoice shows its merchant and amount, and its ticket is the payment SDK's purchase of that amount`() {
        val invoice = scanned("5001234")
        val details = invoice.detailsFlow.value.data!!
        assertEquals(500_000L, details.amount)
        assertEquals("Merchant 1234", details.creditor?.name)

        invoice.getTicket("5001234")
        Launch.idleUntil { invoice.ticketFlow.value != null }
        val purchase = purchases()[invoice.ticketFlow.value!!.ticket]!!
        assertEquals(500_000L, purchase.amount)
        assertNull(purchase.trackingCode)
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
}
