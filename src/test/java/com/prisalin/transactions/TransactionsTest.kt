/*
 * Tests the transactions list, its filter screen and its detail screen against a backend whose
 * state map is seeded directly with top-ups, drafts and SDK purchases. Most tests open
 * FragmentTransactions in its own graph. Others reach it from the main page's bottom bar, or
 * through a toll paid with the payment SDK. The screens load asynchronously, so each step polls
 * with Launch.idleUntil on the texts under a view. filter opens the filter screen from the list's
 * toolbar, and tab taps one of its date-range tabs by label.
 */
package com.prisalin.transactions

import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.withText
import com.prisalin.backend.DRAFTS
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.TOP_UPS
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.sdkPurchase
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentResult
import com.prisalin.sdkv2.android.SDK_TICKET
import com.prisalin.toll.ui.confirm.FragmentTollPaymentConfirm
import com.prisalin.transactions.ui.FragmentTransactions
import com.prisalin.transactions_detail.ui.FragmentTransactionsDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import util.DateFormatter
import java.util.concurrent.CopyOnWriteArrayList

/** The transactions tab (from its own graph or the main page's bar), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TransactionsTest {
    /**
     * A new backend is started with each test instance, so the seeded lists never carry over
     * between tests.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** A top-up paid now. */
    private fun topUp(cell: String, amount: Long, ticket: String) =
        backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("cellNumber" to cell, "amount" to amount, "ticket" to ticket, "creationDate" to System.currentTimeMillis()))

    /**
     * Opens the list in its own graph and returns its texts once a top-up row has shown.
     */
    private fun listed(): List<String> {
        val host = Launch.behindChecks(R.id.fragmentTransactions, graph = R.navigation.nav_graph_transactions)
        val screen = Launch.shown(host) as FragmentTransactions
        assertTrue(Launch.idleUntil { Launch.texts(screen.requireView()).any { it == "Top-up" } })
        return Launch.texts(screen.requireView())
    }

    /** Text measured as a phone measures it, so that rows and labels are as high and wide as a user sees them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the transactions tab lists the payments the backend recorded`() {
        // Three top-ups with distinct numbers and amounts, so each row can be told apart.
        topUp("09121234567", 50000, "T1001")
        topUp("09121234568", 60000, "T1002")
        topUp("09121234569", 70000, "T1003")
        // the main page's transactions tab, tapped in its bar once home and the bar show
        val main = Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain
        // Looks through all of main's nav hosts for a shown fragment of the given type, and
        // returns its view or null.
        fun screen(type: Class<*>) = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>()
            .firstNotNullOfOrNull { host -> Launch.shown(host)?.takeIf(type::isInstance)?.view }
        val item = main.requireView().findViewById<View>(R.id.nav_graph_transactions)
        // The bar item is tapped only once home has a view and the item is shown.
        assertTrue(Launch.idleUntil { screen(FragmentHome::class.java) != null && item.isShown })
        Launch.tap(item)
        // Exactly three "Top-up" texts, one per seeded top-up.
        assertTrue(Launch.idleUntil { screen(FragmentTransactions::class.java)?.let(Launch::texts)?.count { it == "Top-up" } == 3 })
        val screen = screen(FragmentTransactions::class.java)!!
        assertTrue(Launch.texts(screen).containsAll(listOf("Top-up", "09121234567", "50000")))
        // the list fills the phone's screen under the tabs: its three rows show whole, and the Withdrawal tab's label reads on one line
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val shown = (0 until list.childCount).map(list::getChildAt)
            .filter { row -> "Top-up" in Launch.texts(row) && Rect().let { row.getGlobalVisibleRect(it) && it.height() == row.height } }
        assertEquals(3, shown.size)
        // A lineCount of 1 means the label did not wrap.
        assertEquals(1, (screen.findViewById<View>(R.id.tab_layout).withText("Withdrawal") as TextView).lineCount)
    }

    @Test
    fun `the Deposit tab lists the deposits only, the Withdrawal tab the withdrawals only`() {
        topUp("09121234567", 50000, "T1001")
        // a cash-in paid by card: a deposit
        val cashIn = sdkPurchase(backend.state, 70_000, "cashin")
        ((backend.state.values[SDK_PURCHASES] as Map<*, *>)[cashIn] as Purchase).trackingCode = "P1"
        val screen = Launch.shown(Launch.behindChecks(R.id.fragmentTransactions, graph = R.navigation.nav_graph_transactions))!!.requireView()
        assertTrue(Launch.idleUntil { Launch.texts(screen).containsAll(listOf("Top-up", "Cash-in")) })
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        // Each triple gives a tab, a text that must show under it, and a text that must not.
        for ((tab, shown, hidden) in listOf(Triple("Deposit", "Cash-in", "Top-up"), Triple("Withdrawal", "Top-up", "Cash-in"))) {
            // The tab is found by its text. single fails if no tab, or more than one, has that
            // label.
            Launch.tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == tab }.view)
            // The tab name is passed as the assert message, so a failure names the tab.
            assertTrue(tab, Launch.idleUntil { Launch.texts(screen).let { shown in it && hidden !in it } })
        }
    }

    @Test
    fun `a toll paid through the payment SDK is listed on the transactions tab its success leads to`() {
        // 100,000 covers the 20,000 toll.
        backend.state.values[WALLET_BALANCE] = 100_000L
        // This local post asserts a 200 instead of returning the body.
        fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(backend.url + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { assertEquals(200, it.code) }
        // "241012340": one passage, 10,000 + 5,000 x 2
        post("tolls/plates", "{\"plateNo\":\"241012340\"}")
        val main = Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain
        // Only the shown tab's nav host has a view, so tab() is the one on screen.
        fun tab() = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }
        fun screen() = Launch.shown(tab())?.view
        fun rows(id: Int) = screen()?.findViewById<RecyclerView>(id)?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()
        assertTrue(Launch.idleUntil { Launch.shown(tab()) is FragmentHome })
        Launch.tapInMore(tab(), "عوارض")
        // the plate's tolls, the one chosen, paid on the confirm
        assertTrue(Launch.idleUntil { rows(R.id.rvPlates).isNotEmpty() })
        // There is one plate row for the single saved plate, and one toll row for its single
        // passage.
        Launch.tap(rows(R.id.rvPlates).single())
        assertTrue(Launch.idleUntil { rows(R.id.rvList).isNotEmpty() })
        Launch.tap(rows(R.id.rvList).single())
        Launch.tap(screen()!!.findViewById(R.id.buttonPay))
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentTollPaymentConfirm)?.view != null })
        // The pay control is a container, and the clickable view is its inner materialButton.
        Launch.tap(screen()!!.findViewById<View>(R.id.buttonPay).findViewById(R.id.materialButton))
        // the payment SDK's part: the ticket paid from the wallet, then its success
        val app = shadowOf(main.requireActivity().application)
        var ticket: String? = null
        // The ticket is taken from the first started activity that carries SDK_TICKET. Once it is
        // found, no more intents are consumed.
        assertTrue(Launch.idleUntil { (ticket ?: app.nextStartedActivity?.getStringExtra(SDK_TICKET)?.also { ticket = it }) != null })
        post("sdk/pay/wallet", "{\"ticket\":\"$ticket\"}")
        // After the wallet payment, onSuccess reports the SDK's success to the app, which then
        // opens the transactions tab.
        DigiPay.onSuccess(PaymentResult(ticket = ticket!!, payload = ""))
        // 20000 is the toll's 10,000 + 5,000 × 2.
        assertTrue(Launch.idleUntil { (Launch.shown(tab()) as? FragmentTransactions)?.view?.let(Launch::texts)?.containsAll(listOf("Toll", "20000")) == true })
    }

    @Test
    fun `a draft sits above the transactions, which come under their day`() {
        topUp("09121234567", 50000, "T1001")
        backend.state.get(DRAFTS) { CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("uid" to "D1", "name" to "Unfinished bill", "amount" to 1200))
        val texts = listed()
        val top = texts.indexOf("Top-up")
        // The draft's name comes before the first top-up row.
        assertTrue(texts.indexOf("Unfinished bill") in 0 until top)
        // The text just before the top-up is today's date as DateFormatter formats it, which is
        // the day header above the top-up.
        assertEquals(DateFormatter.formatDate(System.currentTimeMillis()), texts[top - 1])
    }

    @Test
    fun `a transaction tapped opens its receipt, loaded by its tracking code, which it shares`() {
        topUp("09121234567", 50000, "T1001")
        val host = Launch.behindChecks(R.id.fragmentTransactions, graph = R.navigation.nav_graph_transactions)
        val list = Launch.shown(host) as FragmentTransactions
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("Top-up") })
        val rows = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Taps the first row whose texts include "Top-up".
        Launch.tap((0 until rows.childCount).map(rows::getChildAt).first { "Top-up" in Launch.texts(it) })
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTransactionsDetail })
        val receipt = Launch.shown(host)!!.requireView()
        // The receipt shows the top-up's ticket T1001 as its tracking code.
        assertTrue(Launch.idleUntil { Launch.texts(receipt).containsAll(listOf("Top-up", "09121234567", "Tracking code", "T1001")) })
        // the receipt shared as an image, named by its tracking code
        Launch.tap(receipt.findViewById<android.view.View>(R.id.button_share))
        val activity = org.robolectric.Shadows.shadowOf(list.requireActivity())
        var chooser: android.content.Intent? = null
        // The share tap starts a chooser. Its wrapped EXTRA_INTENT is the real share intent.
        assertTrue(Launch.idleUntil { activity.nextStartedActivity?.also { chooser = it } != null })
        val sent = chooser!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // The pair compares the action and the shared text in one assertion.
        assertEquals(android.content.Intent.ACTION_SEND to "T1001", sent.action to sent.getStringExtra(android.content.Intent.EXTRA_TEXT))
        // back on the list, its row shows once
        list.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentTransactions)?.view?.let { "Top-up" in Launch.texts(it) } == true })
        // Waits up to 1,000 for a second "Top-up" to appear. The result is ignored so that the
        // next line can assert exactly one.
        Launch.idleUntil(1_000) { Launch.texts(list.requireView()).count { it == "Top-up" } > 1 }
        assertEquals(1, Launch.texts(list.requireView()).count { it == "Top-up" })
    }

    @Test
    fun `a draft tapped opens its details, loaded from the draft's URL`() {
        backend.state.get(DRAFTS) { CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("uid" to "D1", "name" to "Unfinished bill", "amount" to 1200, "description" to "Water bill"))
        val host = Launch.behindChecks(R.id.fragmentTransactions, graph = R.navigation.nav_graph_transactions)
        val list = Launch.shown(host) as FragmentTransactions
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("Unfinished bill") })
        val rows = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        Launch.tap((0 until rows.childCount).map(rows::getChildAt).first { "Unfinished bill" in Launch.texts(it) })
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTransactionsDetail })
        val details = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { Launch.texts(details).containsAll(listOf("Unfinished bill", "Water bill", "Draft", "D1")) })
    }

    @Test
    fun `the filter's preset range lists only the transactions made within it`() {
        // Milliseconds in one day.
        val day = 24 * 60 * 60 * 1000L
        // One top-up 10 days old and one 400 days old, so a three-month range keeps only the
        // first.
        backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }.addAll(listOf(
            mapOf("cellNumber" to "09120000001", "amount" to 1000L, "ticket" to "T1", "creationDate" to System.currentTimeMillis() - 10 * day),
            mapOf("cellNumber" to "09120000002", "amount" to 2000L, "ticket" to "T2", "creationDate" to System.currentTimeMillis() - 400 * day)))
        val host = Launch.behindChecks(R.id.fragmentTransactions, graph = R.navigation.nav_graph_transactions)
        val list = Launch.shown(host) as FragmentTransactions
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).containsAll(listOf("09120000001", "09120000002")) })
        Launch.tap(list.requireView().findViewById<android.view.View>(R.id.imageButton_toolbar_other_button))
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.transactions.ui.filter.FragmentFilterTransactions })
        val filter = Launch.shown(host)!!.requireView()
        // the second preset (three months back)
        val tabs = filter.findViewById<com.flyco.tablayout.SegmentTabLayout>(R.id.tab_layout_filter_date_range)
        // Taps the tab view at index 2 of the SegmentTabLayout's first child.
        Launch.tap(((tabs.getChildAt(0) as android.view.ViewGroup).getChildAt(2)))
        // the app left and opened again before the range is applied
        val shown = Launch.shown(host)!!
        // commitNow with a max state of STARTED pauses the filter fragment. RESUMED then resumes
        // it, both synchronously, before apply is tapped.
        listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED).forEach { host.childFragmentManager.beginTransaction().setMaxLifecycle(shown, it).commitNow() }
        Launch.tap(filter.findViewById<android.view.View>(R.id.button_filter_apply))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTransactions })
        val back = Launch.shown(host)!!.requireView()
        // The 10-day-old top-up is listed and the 400-day-old one is not.
        assertTrue(Launch.idleUntil { Launch.texts(back).contains("09120000001") && !Launch.texts(back).contains("09120000002") })
    }

    @Test
    fun `each filter tab keeps the range its label names`() {
        val day = 24 * 60 * 60 * 1000L
        val host = Launch.behindChecks(R.id.fragmentTransactions, graph = R.navigation.nav_graph_transactions)
        assertTrue(Launch.idleUntil { Launch.shown(host)?.view != null })
        // each preset hides the date fields and lists a transaction made within its range, not one just before it
        for ((label, within, before) in listOf(Triple("Last 1 month", 28, 60), Triple("Last 3 months", 60, 200), Triple("Last 12 months", 200, 400))) {
            // The list is cleared each round, so only this round's two top-ups exist.
            backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }.apply { clear() }.addAll(listOf(within, before).map {
                // The day count goes into the number: 28 days formats as "09120000028", so each
                // row shows its age.
                mapOf("cellNumber" to "0912000%04d".format(it), "amount" to 1000L, "ticket" to "T$it", "creationDate" to System.currentTimeMillis() - it * day) })
            // The filter is opened again from the list each round, because apply returns to the
            // list.
            val filter = filter(host).apply { tab(label) }
            assertFalse(filter.findViewById<View>(R.id.text_input_layout_filter_date_range_from).isShown)
            Launch.tap(filter.findViewById<View>(R.id.button_filter_apply))
            assertTrue(label, Launch.idleUntil { (Launch.shown(host) as? FragmentTransactions)?.view?.let(Launch::texts)
                ?.let { "0912000%04d".format(within) in it && "0912000%04d".format(before) !in it } == true })
        }
        // the date range asks for its dates: its fields show and apply waits for them
        val filter = filter(host).apply { tab("Last 1 month"); tab("Date range") }
        assertTrue(filter.findViewById<View>(R.id.text_input_layout_filter_date_range_from).isShown)
        assertFalse(filter.findViewById<View>(R.id.button_filter_apply).isEnabled)
        // one row of dates and one button
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        // Two visible input layouts (from and to) and one visible button.
        assertEquals(listOf(2, 1), listOf(filter.all().count { it is TextInputLayout && it.isShown }, filter.all().count { it is Button && it.isShown }))
    }

    @Test
    fun `the date range picked lists its day's transactions from its first second, and shows no dates that another tab replaced`() {
        // Today's local midnight, with hour, minute, second and millisecond set to 0.
        val midnight = java.util.Calendar.getInstance().apply { listOf(java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE,
            java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND).forEach { set(it, 0) } }.timeInMillis
        // One top-up 3 seconds after midnight, and one ten days earlier.
        backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }.addAll(listOf(
            mapOf("cellNumber" to "09120000001", "amount" to 1000L, "ticket" to "T1", "creationDate" to midnight + 3_000),
            mapOf("cellNumber" to "09120000002", "amount" to 2000L, "ticket" to "T2", "creationDate" to midnight - 10 * 24 * 60 * 60 * 1000L)))
        val host = Launch.behindChecks(R.id.fragmentTransactions, graph = R.navigation.nav_graph_transactions)
        assertTrue(Launch.idleUntil { Launch.shown(host)?.view != null })
        // each field's picker, set on the day it opens on (today)
        fun View.pickToday(field: Int, tag: String) {
            Launch.tap(findViewById(field))
            // The picker is found in the host's fragment manager by the tag paired with its field
            // in fields.
            fun picker() = (host.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? android.app.AlertDialog
            assertTrue(Launch.idleUntil { picker()?.isShowing == true })
            Launch.tap(picker()!!.getButton(DialogInterface.BUTTON_POSITIVE))
            assertTrue(Launch.idleUntil { picker() == null })
        }
        val fields = listOf(R.id.edit_text_filter_date_range_from to "10", R.id.edit_text_filter_date_range_to to "11")
        val range = filter(host).apply { tab("Date range"); fields.forEach { (field, tag) -> pickToday(field, tag) } }
        Launch.tap(range.findViewById<View>(R.id.button_filter_apply))
        // The top-up 3 seconds past midnight is listed, so the range starts at the day's first
        // second. The one 10 days old is not.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentTransactions)?.view?.let(Launch::texts)
            ?.let { "09120000001" in it && "09120000002" !in it } == true })
        // dates picked, a preset tapped, then the date range again: its fields show no dates the preset replaced
        val again = filter(host).apply { tab("Date range"); fields.forEach { (field, tag) -> pickToday(field, tag) }; tab("Last 1 month"); tab("Date range") }
        // Both fields are empty again, and apply stays disabled until new dates are picked.
        assertEquals(listOf("", ""), fields.map { again.findViewById<TextView>(it.first).text.toString() })
        assertFalse(again.findViewById<View>(R.id.button_filter_apply).isEnabled)
    }

    /** The filter screen, opened from the transactions' toolbar. */
    private fun filter(host: NavHostFragment): View {
        // The toolbar's other button opens the filter in the same host.
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.imageButton_toolbar_other_button))
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.transactions.ui.filter.FragmentFilterTransactions })
        return Launch.shown(host)!!.requireView()
    }

    /**
     * Tabs are matched by their texts within the first child of the date-range tab layout. single
     * fails on no match or on several matches.
     */
    private fun View.tab(label: String) = (findViewById<ViewGroup>(R.id.tab_layout_filter_date_range).getChildAt(0) as ViewGroup)
        .let { tabs -> (0 until tabs.childCount).map(tabs::getChildAt).single { label in Launch.texts(it) } }.let(Launch::tap)
}
