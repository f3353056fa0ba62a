/*
 * Tests the social payment gateway two ways: through SocialPaymentRepository from the Koin graph,
 * and through the screens reached by scanning a link on the main page's pay-by-code tab. answer
 * runs a repository call on the main scope and waits for its LiveData to leave LOADING. gateways
 * saves a profile and calls Launch.deviceSettings before fetching the repository. The screen tests
 * scan a code, fill in the amount and Pay, take the SDK ticket from the started intent and pay it
 * on the backend, then check SOCIAL_PAYMENTS and the wallet. mainPage keeps the main fragment so
 * that stop can finish its activity before Koin and the backend stop.
 */
package com.prisalin.socialpayment

import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.app.android.payTicket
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.backend.SOCIAL_PAYMENTS
import com.prisalin.backend.WALLET_BALANCE
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.settings.ui.FragmentSettings
import com.prisalin.settings.settingsRow
import com.prisalin.settings.settingsTexts
import com.prisalin.socialpayment.ui.setting.FragmentSettingSocailPayment
import com.prisalin.socialpayment.ui.gateway.FragmentGatewaySocialPayment
import com.prisalin.socialpayment.ui.gateway.bottomSheetChangeUserInfo.BottomSheetSocialPaymentEditUserInfo
import com.prisalin.socialpayment.ui.gateway.unvailableGateway.FragmentUnavailableSocialPaymentGateway

/** The user's social payment gateway through the app's repository (its Koin graph) and the pay-by-code tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SocialPaymentGatewayTest {
    private val backend = Launch.startBackend()
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        // The activity is finished and the main looper idled while Koin is still running, so the
        // activity's teardown can still reach its dependencies.
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /** The repository's answer: its call runs on the main thread, as the screens run it, until it leaves loading. */
    private fun <T> answer(call: suspend () -> LiveData<Resource<T>>): Resource<T> {
        var live: LiveData<Resource<T>>? = null
        // An empty observeForever observer keeps the LiveData active, so a source that loads only
        // while observed still produces its value. The observer is never removed.
        MainScope().launch { live = call().also { it.observeForever { } } }
        // A null LiveData or a null value keeps the wait going, and the assertion fails if
        // idleUntil gives up.
        assertTrue(Launch.idleUntil { live?.value?.let { it.status != Resource.Status.LOADING } == true })
        return live!!.value!!
    }

    private fun gateways(): SocialPaymentRepository {
        // The saved userId "u1" is the gateway path the tests use before any path is set.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi"))
        Launch.deviceSettings()
        // The repository type is resolved from the function's return type.
        return GlobalContext.get().get()
    }

    @Test
    fun `a gateway turned on under a new path is open to payers, and a payment within its limits gets a ticket`() {
        val gateways = gateways()
        assertEquals(true, answer { gateways.setGatewayStatus(true) }.data?.paymentLinkStatus)
        // updateGatewayPath answers with the new path, and getGatewaySetting then reports both the
        // open status and that path.
        assertEquals("sara-k", answer { gateways.updateGatewayPath("sara-k") }.data?.pathLink)
        val setting = answer { gateways.getGatewaySetting() }.data!!
        assertEquals(true to "sara-k", setting.paymentLinkStatus to setting.pathLink)
        assertEquals("Sara", answer { gateways.getUserInfoByPaymentLink("sara-k") }.data?.name)
        val config = answer { gateways.getGatewayConfig("sara-k") }.data!!
        // Paying the config's minAmount, the lowest amount the gateway takes, keeps the request
        // within its limits.
        val paid = answer { gateways.getPaymentLink(RequestPaymentLink(config.minAmount!!, "09350000000", "sara-k")) }
        assertTrue(paid.data!!.ticket.isNotEmpty())
    }

    @Test
    fun `a closed gateway, a malformed path and an amount under the minimum are refused`() {
        val gateways = gateways()
        // Before setGatewayStatus(true) the gateway at "u1" is closed, so its config is an error.
        // A path that contains a space is refused.
        assertEquals(Resource.Status.ERROR, answer { gateways.getGatewayConfig("u1") }.status)
        assertEquals(Resource.Status.ERROR, answer { gateways.updateGatewayPath("a b") }.status)
        answer { gateways.setGatewayStatus(true) }
        assertEquals(Resource.Status.SUCCESS, answer { gateways.getGatewayConfig("u1") }.status)
        // An amount of 1 is below the gateway's minimum.
        assertEquals(Resource.Status.ERROR, answer { gateways.getPaymentLink(RequestPaymentLink(1, "09350000000", "u1")) }.status)
    }

    /** The ticket of the payment SDK that [screen] started. */
    private fun sdkTicket(screen: androidx.fragment.app.Fragment): String {
        val app = shadowOf(screen.requireActivity().application)
        var started: android.content.Intent? = null
        // Robolectric removes each intent it hands back from nextStartedActivity, so the matching
        // one is kept in started once found. Intents without "sdkTicket" are skipped and lost.
        assertTrue(Launch.idleUntil { (started ?: app.nextStartedActivity?.takeIf { it.hasExtra("sdkTicket") }?.also { started = it }) != null })
        return started!!.getStringExtra("sdkTicket")!!
    }


    /** The main page's pay-by-code tab, whose scanner reads [code]: the tab's host. */
    private fun scanned(code: String): NavHostFragment {
        val tab = Launch.scanned(code)
        // The tab's parent is the main page, which stop later finishes.
        mainPage = tab.requireParentFragment() as FragmentMain
        return tab
    }

    @Test
    fun `a link's code read by the pay-by-code tab opens its gateway, whose payer edited on its sheet is shown, and is sent with an amount within its range when paid`() {
        answer { gateways().setGatewayStatus(true) }
        // The scanned link's last path segment is the owner's userId, and their gateway was opened
        // just before.
        val tab = scanned("http://localhost/pay/u1")
        assertTrue(Launch.idleUntil { (Launch.shown(tab) as? FragmentGatewaySocialPayment)?.view != null })
        val screen = Launch.shown(tab) as FragmentGatewaySocialPayment
        val view = screen.requireView()
        assertTrue(Launch.idleUntil { view.findViewById<View>(R.id.content_layout).visibility == View.VISIBLE })
        // The helper text shows the gateway's range with thousands separators, 10,000 to
        // 50,000,000.
        assertEquals(screen.getString(R.string.amount_range_helper, "10,000", "50,000,000"),
            view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.amount_layout).helperText)
        assertTrue(Launch.texts(view).containsAll(listOf("Sara", "Karimi", "09121234567")))
        // the payer's info edited on its sheet
        Launch.tap(view.findViewById<View>(R.id.button_gateway_edit_user))
        fun sheet() = tab.childFragmentManager.fragments.filterIsInstance<BottomSheetSocialPaymentEditUserInfo>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { sheet() != null })
        sheet()!!.findViewById<EditText>(R.id.edit_text_name).setText("Mina")
        Launch.tap(sheet()!!.findViewById<View>(R.id.button_save))
        // Waits until the sheet's view is gone and the gateway screen is shown again.
        assertTrue(Launch.idleUntil { sheet() == null && Launch.shown(tab) === screen })
        assertTrue(Launch.texts(view).containsAll(listOf("Mina", "Karimi")))
        // Pay waits for an amount within the gateway's range (off before one is typed); an emptied amount turns it off
        val pay = view.findViewById<View>(R.id.button_gateway_pay)
        assertEquals(false, pay.isEnabled)
        view.findViewById<EditText>(R.id.edit_text).setText("20000")
        assertTrue(Launch.idleUntil { pay.isEnabled })
        view.findViewById<EditText>(R.id.edit_text).setText("")
        assertTrue(Launch.idleUntil { !pay.isEnabled })
        // 5,000 is under the 10,000 minimum, so Pay stays off; 20,000 is within the range, so it
        // turns on again.
        view.findViewById<EditText>(R.id.edit_text).setText("5000")
        assertTrue(Launch.idleUntil { !pay.isEnabled })
        view.findViewById<EditText>(R.id.edit_text).setText("20000")
        assertTrue(Launch.idleUntil { pay.isEnabled })
        // 100,000 in the wallet covers the 20,000 payment.
        backend.state.values[WALLET_BALANCE] = 100_000L
        Launch.tap(pay)
        // Paying the ticket on the backend records the payment in SOCIAL_PAYMENTS, with the name
        // edited on the sheet.
        backend.payTicket(sdkTicket(screen))
        val paid = (backend.state.values[SOCIAL_PAYMENTS] as List<*>).single() as Map<*, *>
        assertEquals(listOf("Mina", "Karimi", 20000L), listOf(paid["firstName"], paid["lastName"], paid["amount"]))
    }

    @Test
    fun `a gateway turned on from the settings of an owner who saved no profile is paid by another user`() {
        // The owner signs in with no PROFILE saved before the settings list is opened.
        com.prisalin.store.signedIn(backend)
        val settings = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(settings) as FragmentSettings
        assertTrue(Launch.idleUntil { settingsTexts(list).contains("Social payment") })
        Launch.tap(settingsRow(list) { it == listOf("Social payment") })
        assertTrue(Launch.idleUntil { (Launch.shown(settings) as? FragmentSettingSocailPayment)?.view != null })
        val link = Launch.shown(settings)!!.requireView().findViewById<TextView>(R.id.text_view_pay_link)
        // The link text holds "/pay/" only once the gateway's link has been built.
        assertTrue(Launch.idleUntil { "/pay/" in link.text })
        // The owner's activity is finished before the payer signs in on the same device.
        settings.requireActivity().finish()
        // the payer, signed in on this device, reads the owner's link
        com.prisalin.store.signedIn(backend, "09350000000")
        val tab = scanned(link.text.toString())
        assertTrue(Launch.idleUntil { (Launch.shown(tab) as? FragmentGatewaySocialPayment)?.view != null })
        val view = Launch.shown(tab)!!.requireView()
        assertTrue(Launch.idleUntil { view.findViewById<View>(R.id.content_layout).visibility == View.VISIBLE })
        assertTrue(Launch.texts(view).contains("09350000000"))
        view.findViewById<EditText>(R.id.edit_text).setText("20000")
        val pay = view.findViewById<View>(R.id.button_gateway_pay)
        assertTrue(Launch.idleUntil { pay.isEnabled })
        Launch.tap(pay)
        // the payment SDK's part: the ticket paid from the payer's wallet, then its success; the app shows the transactions tab
        backend.state.values[WALLET_BALANCE] = 100_000L
        val ticket = sdkTicket(Launch.shown(tab)!!)
        // Nothing is recorded before the ticket is paid.
        assertEquals(null, backend.state.values[SOCIAL_PAYMENTS])
        backend.payTicket(ticket)
        // The SDK's success is reported to the app, which then switches the bottom navigation to
        // the transactions tab.
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = ""))
        val bar = mainPage!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertTrue(Launch.idleUntil { bar.selectedItemId == R.id.nav_graph_transactions })
        fun listed() = mainPage!!.childFragmentManager.fragments.filterIsInstance<NavHostFragment>()
            .mapNotNull { (Launch.shown(it) as? com.prisalin.transactions.ui.FragmentTransactions)?.view }.flatMap(Launch::texts)
        assertTrue(Launch.idleUntil { listed().containsAll(listOf("Social payment", "20000")) })
        // 100,000 − 20,000 = 80,000.
        assertEquals(80_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
        val paid = (backend.state.values[SOCIAL_PAYMENTS] as List<*>).single() as Map<*, *>
        assertEquals(listOf("09350000000", 20000L), listOf(paid["cellNumber"], paid["amount"]))
    }

    @Test
    fun `a closed gateway's link opens the unavailable gateway with the backend's message`() {
        gateways()
        val tab = scanned("http://localhost/pay/u1")
        assertTrue(Launch.idleUntil { (Launch.shown(tab) as? FragmentUnavailableSocialPaymentGateway)?.view != null })
        // The backend's message names the closed path "u1".
        assertTrue(Launch.idleUntil { Launch.texts(Launch.shown(tab)!!.requireView()).contains("no open gateway u1") })
    }
}
