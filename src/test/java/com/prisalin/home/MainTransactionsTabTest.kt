package com.prisalin.home

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.HomeDirections
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.ActivityMain
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.sdkPurchase
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentActivity
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.referral.ui.FragmentMainReferral
import com.prisalin.store.signedIn
import com.prisalin.transactions.ui.FragmentTransactions
import io.reactivex.Single
import mainpage.SessionState
import navigation.BottomNavigationState
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import purchase.InstallmentRepository
import securitycheck.UseCaseResignCheck
import java.time.Duration

/** ActivityMain's transactions tab: a purchase it pays through the payment SDK ends on the main page's transactions, a cancelled one at home. */
@RunWith(RobolectricTestRunner::class)
class MainTransactionsTabTest {
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 100_000L }
    private var main: ActivityController<ActivityMain>? = null

    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    private fun tab(page: FragmentMain) = page.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }

    /**
     * ActivityMain itself behind its device checks (they run, the signature's answered as the accepted
     * key's, as PinTest does), signed in, at the main page with home in its tab.
     */
    private fun mainPage(): FragmentMain {
        // a new run of the app: the main page's tab kept while the app runs starts unset
        BottomNavigationState.selectedItemId = 0
        signedIn(backend)
        loadKoinModules(module {
            single<UseCaseResignCheck> { object : UseCaseResignCheck() { override fun execute(parameter: Unit) = Single.just(false) } }
        })
        val controller = Robolectric.buildActivity(ActivityMain::class.java).create().also { main = it }
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.container_fragment) as NavHostFragment
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.app_navigation)
            .apply { startDestination = R.id.nav_graph_main }
        controller.start().postCreate(null).resume().visible()
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMain)?.view != null })
        val page = Launch.shown(host) as FragmentMain
        assertTrue(Launch.idleUntil { (Launch.shown(tab(page)) as? FragmentHome)?.view != null })
        return page
    }

    /** A top-up's ticket published as its confirm publishes it: ActivityMain starts its payment in the SDK. */
    private fun paymentStarted(page: FragmentMain): String {
        val ticket = sdkPurchase(backend.state, 20_000, "topup:09121234567")
        GlobalContext.get().get<InstallmentRepository>().publish(SessionState(ticket, "topup"))
        val app = shadowOf(page.requireActivity().application)
        var started: Intent? = null
        assertTrue(Launch.idleUntil { (started ?: app.nextStartedActivity?.also { started = it }) != null })
        assertEquals(PaymentActivity::class.java.name, started!!.component?.className)
        return ticket
    }

    /** ActivityMain acts on the SDK's result 300 ms later. */
    private fun later(done: () -> Boolean) = Launch.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    private fun bar(page: FragmentMain) = page.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)

    /** The wallet card's texts on the home that the main page's shown tab holds. */
    private fun walletCard(page: FragmentMain) = (Launch.shown(tab(page)) as? FragmentHome)?.view
        ?.findViewById<android.view.View>(R.id.textViewCardValue)?.let(Launch::texts).orEmpty()

    @Test
    fun `a top-up the SDK pays opens the main page's transactions tab, which lists it, and home's wallet card shows what is left`() {
        val page = mainPage()
        assertTrue(Launch.idleUntil { walletCard(page) == listOf("100,000 ریال") })
        val ticket = paymentStarted(page)
        // the payment SDK's part: paid from the wallet, then its success
        val pay = Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(pay).execute().use { assertEquals(200, it.code) }
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = ""))
        // ActivityMain opens home in the shown tab, and home selects the transactions tab
        assertTrue(later { (Launch.shown(tab(page)) as? FragmentTransactions)?.view?.let { "09121234567" in Launch.texts(it) } == true })
        assertEquals(R.id.nav_graph_transactions, bar(page).selectedItemId)
        assertEquals(80_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
        // the bar's home tab: home's wallet card shows the balance the payment left
        Launch.tap(page.requireView().findViewById<android.view.View>(R.id.nav_graph_home))
        assertTrue(Launch.idleUntil { walletCard(page) == listOf("80,000 ریال") })
    }

    @Test
    fun `a payment cancelled in the SDK goes back to home`() {
        val page = mainPage()
        tab(page).navController.navigate(HomeDirections.actionToReferral())
        assertTrue(Launch.idleUntil { Launch.shown(tab(page)) is FragmentMainReferral })
        paymentStarted(page)
        DigiPay.onFailure(SdkException.CANCELED, null)
        assertTrue(later { (Launch.shown(tab(page)) as? FragmentHome)?.view != null })
        assertEquals(R.id.nav_graph_home, bar(page).selectedItemId)
    }
}
