package com.prisalin.home

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.payTicket
import com.prisalin.app.android.ui.bill.others.FragmentBillConfirm
import com.prisalin.app.android.ui.bill.others.FragmentSelectBill
import com.prisalin.app.android.ui.bill.others.billId.FragmentBillInfoWithBillId
import com.prisalin.app.android.ui.bill.others.billInfo.FragmentBillInfo
import com.prisalin.app.android.ui.bill.others.billPayId.FragmentBillInfoWithPayId
import com.prisalin.app.android.ui.main.ActivityMain
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.activities
import com.prisalin.backend.sdkPurchase
import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode.BarcodeResult
import com.prisalin.barcode.BarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.FragmentHomeBarcodeScanner
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentActivity
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.store.signedIn
import com.prisalin.transactions.ui.FragmentTransactions
import io.reactivex.Single
import mainpage.SessionState
import navigation.BottomNavigationState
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
import java.util.concurrent.TimeUnit

/** ActivityMain's transactions tab: a purchase it pays through the payment SDK ends on the main page's transactions, a cancelled one at the tab's start (a water bill from home at home, a bill's code scanned on the pay-by-code tab at its scanner), charged nothing. */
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
        backend.payTicket(ticket)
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
    fun `a water bill from home cancelled in the SDK goes back to home, held once in the home tab, a bill's code scanned on the pay-by-code tab cancelled there leaves its scanner, and neither charges`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val page = mainPage()
        val home = tab(page)
        fun rows(list: RecyclerView): List<View> {
            assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); list.childCount > 1 })
            return (0 until list.childCount).map(list::getChildAt)
        }
        // home's bill entry, the water type, its code typed and inquired, and the confirm's pay
        Launch.tap(rows(Launch.shown(home)!!.requireView().findViewById(R.id.featuresRecycler)).first { "قبض" in Launch.texts(it) })
        assertTrue(Launch.idleUntil { (Launch.shown(home) as? FragmentSelectBill)?.view != null })
        Launch.tap(rows(Launch.shown(home)!!.requireView().findViewById(R.id.recycler)).first())
        assertTrue(Launch.idleUntil { Launch.shown(home) is FragmentBillInfo })
        fun billPage() = Launch.shown(home)!!.childFragmentManager.fragments.filterIsInstance<FragmentBillInfoWithBillId>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); billPage() != null })
        billPage()!!.findViewById<TextView>(R.id.editText_bill_info_bill_id).text = "2024101"
        val inquire = billPage()!!.findViewById<View>(R.id.button_bill_info_submit).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { inquire.isEnabled })
        Launch.tap(inquire)
        assertTrue(Launch.idleUntil { (Launch.shown(home) as? FragmentBillConfirm)?.view != null })
        Launch.tap(Launch.shown(home)!!.requireView().findViewById<View>(R.id.button_bill_confirm_submit).findViewById(R.id.materialButton))
        val app = shadowOf(page.requireActivity().application)
        assertTrue(Launch.idleUntil { app.nextStartedActivity?.component?.className == PaymentActivity::class.java.name })
        // the user cancels on the payment SDK's screen: home shows, the bill's screens gone from under it
        DigiPay.onFailure(SdkException.CANCELED, null)
        assertTrue(later { (Launch.shown(home) as? FragmentHome)?.view != null })
        assertEquals(R.id.nav_graph_home, bar(page).selectedItemId)
        assertEquals(null, home.navController.previousBackStackEntry?.destination)
        assertEquals(1_000_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
        assertEquals(emptyList<Any>(), activities(backend.state))
        // the pay-by-code tab: a bill's code read (the camera's part: the scanner view hands on what it read), inquired, paid from its confirm
        app.grantPermissions(Manifest.permission.CAMERA)
        Launch.tap(bar(page).findViewById(R.id.barcodeScanner))
        fun scannerTab() = page.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull { (Launch.shown(it) as? FragmentHomeBarcodeScanner)?.view != null }
        assertTrue(Launch.idleUntil { scannerTab() != null })
        val codes = scannerTab()!!
        Launch.shown(codes)!!.requireView().findViewById<BarcodeScanner>(R.id.scannerView).onBarcodeDetected!!(BarcodeResult("0001234567820" + "0000004500000", BarcodeFormat.CODE_128))
        assertTrue(Launch.idleUntil { Launch.shown(codes) is FragmentBillInfo })
        fun payIdPage() = Launch.shown(codes)!!.childFragmentManager.fragments.filterIsInstance<FragmentBillInfoWithPayId>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); payIdPage() != null })
        val done = payIdPage()!!.findViewById<View>(R.id.button_bill_info_done).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { done.isEnabled })
        Launch.tap(done)
        assertTrue(Launch.idleUntil { (Launch.shown(codes) as? FragmentBillConfirm)?.view != null })
        Launch.tap(Launch.shown(codes)!!.requireView().findViewById<View>(R.id.button_bill_confirm_submit).findViewById(R.id.materialButton))
        assertTrue(Launch.idleUntil { app.nextStartedActivity?.component?.className == PaymentActivity::class.java.name })
        // cancelled on the payment SDK's screen: the tab shows its scanner, the bill's screens gone from under it
        DigiPay.onFailure(SdkException.CANCELED, null)
        assertTrue(later { (Launch.shown(codes) as? FragmentHomeBarcodeScanner)?.view != null && codes.navController.previousBackStackEntry == null })
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.barcodeScanner, bar(page).selectedItemId)
        assertTrue(Launch.shown(codes)!!.requireView().isShown)
        assertEquals(1_000_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
        assertEquals(emptyList<Any>(), activities(backend.state))
    }
}
