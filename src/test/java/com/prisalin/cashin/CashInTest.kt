/*
 * Opens cash-in the way a user reaches it: from the main page's home tab, through the last row of
 * the features list and the mini apps sheet. It then checks the amount field, the confirm button
 * and the handoff to the payment SDK against a backend created per test. cashIn() sets main, which
 * tab() reads to find the shown bottom-navigation tab, so cashIn() must run before tab() is used.
 * The card payment itself is made by posting the SDK's endpoints over HTTP, and DigiPay.onSuccess
 * hands the result back to the app. Wallet balances are seeded and read through
 * backend.state.values.
 */
package com.prisalin.cashin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CASH_IN_MIN
import com.prisalin.backend.SDK_CARD_CODES
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.cashin.ui.main.FragmentCashInMain
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.bottomSheet.BottomSheetMiniApps
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentActivity
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.sdkv2.android.SDK_TICKET
import com.prisalin.transactions.ui.FragmentTransactions
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Cash-in, opened from home's mini app on the main page, typed and tapped on its screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashInTest {
    /**
     * One backend per test instance; its state map is where the tests seed and read the wallet
     * balance.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Each poll idles the main looper for 20 ms so the adapter can bind rows. The list holds only
     * the attached children, not every adapter item.
     */
    private fun RecyclerView.rows(): List<View> {
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); childCount > 0 })
        return (0 until childCount).map(::getChildAt)
    }

    /**
     * Set by cashIn(); reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var main: FragmentMain

    /**
     * Each bottom tab has its own NavHostFragment, and only the one whose view exists counts as
     * shown; first throws if no tab has a view.
     */
    private fun tab() = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }

    /** Home's cash-in mini app tapped in home's "more" sheet: the screen, its config in. */
    private fun cashIn(): View {
        main = Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentHome)?.view != null })
        val home = Launch.shown(tab()) as FragmentHome
        // The last row of home's features list opens the mini apps sheet, as the next assertion
        // checks.
        home.requireView().findViewById<RecyclerView>(R.id.featuresRecycler).rows().last().let(Launch::tap)
        assertTrue(Launch.idleUntil { home.findNavController().currentDestination?.id == R.id.bottom_sheet_mini_apps })
        val sheet = home.parentFragmentManager.fragments.filterIsInstance<BottomSheetMiniApps>().single()
        // The sheet's row is picked by its texts; single fails if no row, or more than one,
        // carries the cash-in label.
        sheet.requireView().findViewById<RecyclerView>(R.id.recyclerViewAppFeatures).rows()
            .single { "افزایش موجودی" in Launch.texts(it) }.let(Launch::tap)
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentCashInMain)?.view != null })
        val screen = Launch.shown(tab())!!.requireView()
        // the config's default amounts show once it is in
        assertTrue(Launch.idleUntil { screen.findViewById<View>(R.id.textView_default_amount_2).visibility == View.VISIBLE })
        return screen
    }

    /**
     * button_confirm is a wrapper; the enabled state is checked on, and taps go to, its inner
     * materialButton.
     */
    private fun View.confirm() = findViewById<View>(R.id.button_confirm).findViewById<View>(R.id.materialButton)

    /**
     * Posts JSON to the backend and returns only the status code; use closes the response.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(backend.url + path)
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { it.code }

    @Test
    fun `an amount typed on cash-in makes the SDK's payment, whose payment by card raises the wallet by it`() {
        // Starting at 70,000, a cash-in of 350,000 should end at 420,000.
        backend.state.values[WALLET_BALANCE] = 70_000L
        val screen = cashIn()
        val amount = screen.findViewById<EditText>(R.id.editText_amount)
        // a default amount picked fills the field
        screen.findViewById<TextView>(R.id.textView_default_amount_1).apply { assertEquals("500,000 rials", text.toString()) }.let(Launch::tap)
        assertTrue(Launch.idleUntil { amount.text.toString() == "500000" })
        // Typing replaces the default, so the ticket below is for 350,000.
        amount.setText("350000")
        assertTrue(Launch.idleUntil { screen.confirm().isEnabled })
        Launch.tap(screen.confirm())

        // the payment SDK's screen opens with the ticket of the amount typed
        val app = shadowOf(screen.context.applicationContext as android.app.Application)
        var started: android.content.Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so the first one seen is
        // kept in started and not read again.
        assertTrue(Launch.idleUntil { (started ?: app.nextStartedActivity?.also { started = it }) != null })
        assertEquals(PaymentActivity::class.java.name, started!!.component?.className)
        val ticket = started!!.getStringExtra(SDK_TICKET)!!
        // Starting the SDK does not move the wallet; only the card payment below does.
        assertEquals(70_000L, backend.state.values[WALLET_BALANCE])
        // the SDK's part: the ticket paid by card with its one-time code
        val pan = "6037991234567890"
        // Asking for a one-time code stores it in the backend's SDK_CARD_CODES map under the PAN,
        // and the pay call then sends it as its pin.
        assertEquals(200, post("sdk/cards/otp", "{\"pan\":{\"type\":\"PAN\",\"value\":\"$pan\"},\"transactionType\":2}"))
        val code = (backend.state.values[SDK_CARD_CODES] as Map<*, *>)[pan]
        // encryptedPinDto is a JSON string nested in the JSON body, which is why the escapes
        // around pin are doubled.
        assertEquals(200, post("sdk/pay/card", "{\"ticket\":\"$ticket\",\"source\":{\"value\":\"$pan\"},\"type\":\"PAN\"," +
            "\"encryptedPinDto\":\"{\\\"pin\\\":\\\"$code\\\"}\",\"certFile\":\"\"}"))
        // 70,000 + 350,000 = 420,000.
        assertEquals(420_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
        // the SDK hands its success back: the main page's transactions tab lists the cash-in
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = ""))
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentTransactions)?.view?.let(Launch::texts)
            ?.containsAll(listOf("Cash-in", "350000")) == true })
        // The selected item of the bottom navigation shows the switch went through the tab bar.
        assertEquals(R.id.nav_graph_transactions, main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
    }

    @Test
    fun `confirm is on only for an amount within the config's bounds`() {
        val screen = cashIn()
        val amount = screen.findViewById<EditText>(R.id.editText_amount)
        // One below CASH_IN_MIN must keep confirm off. idleUntil is given 1,000 and its result
        // ignored, so the button has time to turn on before assertFalse checks that it did not.
        amount.setText((CASH_IN_MIN - 1).toString())
        Launch.idleUntil(1_000) { screen.confirm().isEnabled }
        assertFalse(screen.confirm().isEnabled)
        amount.setText(CASH_IN_MIN.toString())
        assertTrue(Launch.idleUntil { screen.confirm().isEnabled })
    }

    @Test
    fun `an emptied amount can't be sent`() {
        val screen = cashIn()
        val amount = screen.findViewById<EditText>(R.id.editText_amount)
        // Default amount 0 fills 200000, which turns confirm on, so the clear button's effect on
        // confirm can be seen.
        Launch.tap(screen.findViewById(R.id.textView_default_amount_0))
        assertTrue(Launch.idleUntil { amount.text.toString() == "200000" && screen.confirm().isEnabled })
        Launch.tap(screen.findViewById(R.id.button_clear))
        assertTrue(Launch.idleUntil { amount.text.isEmpty() && !screen.confirm().isEnabled })
    }
}
