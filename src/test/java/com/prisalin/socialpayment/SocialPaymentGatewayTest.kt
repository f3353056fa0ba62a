package com.prisalin.socialpayment

import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.PROFILE
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.RequestPaymentLink
import com.prisalin.mini_domain.repository.SocialPaymentRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The user's social payment gateway through the app's repository (its Koin graph) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SocialPaymentGatewayTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The repository's answer: its call runs on the main thread, as the screens run it, until it leaves loading. */
    private fun <T> answer(call: suspend () -> LiveData<Resource<T>>): Resource<T> {
        var live: LiveData<Resource<T>>? = null
        MainScope().launch { live = call().also { it.observeForever { } } }
        assertTrue(Launch.idleUntil { live?.value?.let { it.status != Resource.Status.LOADING } == true })
        return live!!.value!!
    }

    private fun gateways(): SocialPaymentRepository {
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi"))
        Launch.deviceSettings()
        return GlobalContext.get().get()
    }

    @Test
    fun `a gateway turned on under a new path is open to payers, and a payment within its limits gets a ticket`() {
        val gateways = gateways()
        assertEquals(true, answer { gateways.setGatewayStatus(true) }.data?.paymentLinkStatus)
        assertEquals("sara-k", answer { gateways.updateGatewayPath("sara-k") }.data?.pathLink)
        val setting = answer { gateways.getGatewaySetting() }.data!!
        assertEquals(true to "sara-k", setting.paymentLinkStatus to setting.pathLink)
        assertEquals("Sara", answer { gateways.getUserInfoByPaymentLink("sara-k") }.data?.name)
        val config = answer { gateways.getGatewayConfig("sara-k") }.data!!
        val paid = answer { gateways.getPaymentLink(RequestPaymentLink(config.minAmount!!, "09350000000", "sara-k")) }
        assertTrue(paid.data!!.ticket.isNotEmpty())
    }

    @Test
    fun `a closed gateway, a malformed path and an amount under the minimum are refused`() {
        val gateways = gateways()
        assertEquals(Resource.Status.ERROR, answer { gateways.getGatewayConfig("u1") }.status)
        assertEquals(Resource.Status.ERROR, answer { gateways.updateGatewayPath("a b") }.status)
        answer { gateways.setGatewayStatus(true) }
        assertEquals(Resource.Status.SUCCESS, answer { gateways.getGatewayConfig("u1") }.status)
        assertEquals(Resource.Status.ERROR, answer { gateways.getPaymentLink(RequestPaymentLink(1, "09350000000", "u1")) }.status)
    }

    @Test
    fun `a payer opens the gateway of an open link, and the amount paid starts the payment SDK with the stand-in's ticket`() {
        val gateways = gateways()
        answer { gateways.setGatewayStatus(true) }
        val host = Launch.behindChecks(R.id.fragment_gateway_social_payment, androidx.core.os.bundleOf("userId" to "u1"),
            graph = R.navigation.nav_graph_profile)
        val screen = Launch.shown(host) as com.prisalin.socialpayment.ui.gateway.FragmentGatewaySocialPayment
        val view = screen.requireView()
        assertTrue(Launch.idleUntil { view.findViewById<android.view.View>(R.id.content_layout).visibility == android.view.View.VISIBLE })
        assertEquals(screen.getString(R.string.amount_range_helper, "10,000", "50,000,000"),
            view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.amount_layout).helperText)
        assertTrue(Launch.texts(view).containsAll(listOf("Sara", "Karimi", "09121234567")))
        view.findViewById<android.widget.EditText>(R.id.edit_text).setText("20000")
        view.findViewById<android.view.View>(R.id.button_gateway_pay).performClick()
        val activity = org.robolectric.Shadows.shadowOf(screen.requireActivity())
        assertTrue(Launch.idleUntil { activity.nextStartedActivity != null })
        assertEquals(1L, (backend.state.values["socialpayment.tickets"] as java.util.concurrent.atomic.AtomicLong).get())
    }
}
