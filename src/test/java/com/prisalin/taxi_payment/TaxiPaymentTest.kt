/*
 * Runs taxi payments through the app's screens, view models and use cases against the test
 * backend. One test goes from a scanned taxi code through the fare list, the confirm screen and a
 * wallet payment of the SDK ticket, and ends on the transactions tab. The others check the fare
 * range against the passenger total, and how an off-duty or unknown terminal is answered. The
 * terminal id drives the backend's answers, so "12345", "01234" and "taxi" each pick a case.
 * mainPage is set only by scanned, and teardown uses it to finish the activity before Koin and the
 * backend stop.
 */
package com.prisalin.taxi_payment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.taxiPayment.RequestCreateTaxiPaymentPayoffDomain
import com.prisalin.mini_domain.model.taxiPayment.RequestTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.TaxiPaymentDriverActiveEnum
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.taxi_payment.confirm.FragmentTaxiPaymentConfirm
import com.prisalin.taxi_payment.confirm.ViewModelTaxiPaymentConfirm
import com.prisalin.taxi_payment.main.FragmentMainTaxiPayment
import com.prisalin.taxi_payment.main.FragmentMainTaxiPaymentArgs
import com.prisalin.taxi_payment.main.ViewModelMainTaxiPayment
import com.prisalin.transactions.ui.FragmentTransactions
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
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import usecase.TaxiPaymentConfigAndDriverInfoUseCase
import usecase.TaxiPaymentConfirmUseCase

/** Taxi payment from the main page's pay-by-code tab, whose scanner reads a taxi's code (action_barcode_scanner_to_taxi), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TaxiPaymentTest {
    private val backend = Launch.startBackend()

    /**
     * Null unless a test went through scanned; it is then finished in teardown.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        // Finishing the activity and then running the main looper lets its lifecycle callbacks run
        // while Koin still exists.
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    // terminal "12345": a fare of 20,000 (10,000 + 2,000 x (1+2+3+4+5) % 10), up to 2 passengers (5 % 4 + 1)
    private fun taxiScreen(terminalId: String = "12345") = Launch.behindChecks(
        R.id.fragment_main_taxi_payment, FragmentMainTaxiPaymentArgs(terminalId, "7").toBundle(), graph = R.navigation.nav_graph_home
    )

    /** The main page's pay-by-code tab, its scanner having read [code] (the camera is a device: the scanner view hands on what it read). */
    private fun scanned(code: String): NavHostFragment {
        val tab = Launch.scanned(code)
        // The returned tab is a NavHostFragment nested in the main page; its parent is kept for
        // teardown and for the later check of the transactions tab.
        mainPage = tab.requireParentFragment() as FragmentMain
        return tab
    }

    private fun <T> LiveData<Resource<T>>.result(): Resource<T> {
        // An observer makes the LiveData active, which it may need before it computes a value; the
        // empty body ignores the updates.
        observeForever { }
        // Waits until a value is past LOADING; an error counts as done too.
        assertTrue(Launch.idleUntil { value != null && value!!.status != Resource.Status.LOADING })
        return value!!
    }

    @Test
    fun `a taxi's code read by the pay-by-code tab opens its fares, whose fare typed over the chosen one is confirmed for two passengers and paid from the wallet`() {
        // A wallet of 100,000 lets a 60,000 payment go through and leaves 40,000.
        backend.state.values[WALLET_BALANCE] = 100_000L
        // The code names terminal 12345 and the "7" that the screen's second argument takes.
        val host = scanned("taxi:12345:7")
        lateinit var fares: RecyclerView
        // The list is measured and laid out by hand at 1080 by 200, because RecyclerView only
        // creates child views during layout; the wait ends once three fare rows exist.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentMainTaxiPayment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
                ?.also { fares = it; it.measure(0, 0); it.layout(0, 0, 1080, 200) }?.childCount == 3
        })
        val screen = Launch.shown(host)!!.requireView()
        // The first fare is the terminal's 20,000, shown with grouping.
        assertEquals(listOf("20,000", "25,000", "40,000"), (0 until 3).map { (fares.getChildAt(it) as TextView).text.toString() })
        Launch.tap(fares.getChildAt(1)) // 25,000
        val fare = screen.findViewById<EditText>(R.id.edit_text_amount)
        // Tapping a fare fills the amount field with its digits, ungrouped.
        assertEquals("25000", fare.text.toString())
        fare.setText("30000")
        Launch.tap(screen.findViewById<View>(R.id.button_increment_passengers))
        // One tap takes the passenger count from 1 to 2.
        assertTrue(Launch.idleUntil { screen.findViewById<TextView>(R.id.text_passengers_count).text.toString() == "2" })
        Launch.tap(screen.findViewById<View>(R.id.button_submit))

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTaxiPaymentConfirm && Launch.shown(host)!!.view != null })
        val confirm = Launch.shown(host)!!
        // The total is the fare times the passengers: 30,000 x 2 = 60,000.
        assertEquals("60000", confirm.requireView().findViewById<TextView>(R.id.text_amount).text.toString())
        Launch.tap(confirm.requireView().findViewById<View>(R.id.button_pay))
        // The view model is taken from the confirm fragment, so it is the same instance the screen
        // holds.
        val payoff = ViewModelProvider(confirm)[ViewModelTaxiPaymentConfirm::class.java].payoffResult
        assertTrue(Launch.idleUntil { payoff.value?.status == Resource.Status.SUCCESS })
        // nothing is charged until the ticket is paid; the payment SDK pays it from the wallet
        assertEquals(100_000L, backend.state.values[WALLET_BALANCE])
        val ticket = payoff.value!!.data!!.ticket
        // The ticket is paid by posting it to the backend's SDK wallet endpoint, as the payment
        // SDK would.
        val request = Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
        // 100,000 - 60,000 = 40,000.
        assertEquals(40_000L, backend.state.values[WALLET_BALANCE])
        // the SDK hands its success back: the main page's transactions tab lists the fare
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = ""))
        val main = mainPage!!
        // Returns the tab whose current screen has a view, which is the tab on show.
        fun tab() = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull { it.view != null && Launch.shown(it)?.view != null }
        assertTrue(Launch.idleUntil { main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId == R.id.nav_graph_transactions &&
            (Launch.shown(tab()!!) as? FragmentTransactions)?.view?.let(Launch::texts)?.containsAll(listOf("Taxi fare", "60000")) == true })
        // the payment screens are cleared from the pay-by-code tab
        assertTrue(runCatching { host.navController.getBackStackEntry(R.id.taxi_payment_nav) }.isFailure)
    }

    @Test
    fun `the fare's range is checked on its total for all passengers, and the screen stays`() {
        val host = taxiScreen()
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTaxiPayment)?.view != null })
        val viewModel = ViewModelProvider(Launch.shown(host)!!)[ViewModelMainTaxiPayment::class.java]
        // Waits for the terminal's config and driver info to load before anything is submitted.
        assertTrue(Launch.idleUntil { viewModel.configAndDriverInfo.value?.status == Resource.Status.SUCCESS })
        // 300,000 is in range for one passenger, 600,000 for two is past the 500,000 cap
        viewModel.amount.value = 300_000L
        // Passengers go from 1 to 2, making the total 600,000.
        viewModel.incrementPassengers()
        viewModel.submitAmount()
        // peekContent reads the event without consuming it; the pair is the allowed minimum and
        // maximum.
        assertEquals(5_000L to 500_000L, viewModel.amountRangeErrorEvents.value!!.peekContent())
        // Half a second with a condition that never holds, which leaves time for any navigation to
        // happen.
        Launch.idleUntil(500) { false }
        assertTrue(Launch.shown(host) is FragmentMainTaxiPayment)
    }

    @Test
    fun `an off-duty driver's taxi shows as inactive and takes no fare, and a code that is no taxi is refused`() {
        // Terminal "01234" is the off-duty case.
        val host = taxiScreen("01234")
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTaxiPayment)?.view != null })
        val koin = GlobalContext.get()
        // Calls the use case directly, bypassing the screen.
        val offDuty = koin.get<TaxiPaymentConfigAndDriverInfoUseCase>().execute(RequestTaxiPaymentConfigAndDriverInfoDomain("01234", "7")).result()
        assertEquals(TaxiPaymentDriverActiveEnum.DEACTIVE, offDuty.data!!.status)
        // A payoff for 20,000 and one passenger to the off-duty taxi is refused.
        val refused = koin.get<TaxiPaymentConfirmUseCase>()(RequestCreateTaxiPaymentPayoffDomain(20_000L, 1, "01234", "7")).result()
        assertEquals(Resource.Status.ERROR, refused.status)
        // A terminal id of "taxi" belongs to no taxi and gets an error.
        val unknown = koin.get<TaxiPaymentConfigAndDriverInfoUseCase>().execute(RequestTaxiPaymentConfigAndDriverInfoDomain("taxi", "7")).result()
        assertEquals(Resource.Status.ERROR, unknown.status)
    }
}
