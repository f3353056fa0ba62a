/*
 * Drives the congestion purchase screens in Robolectric against a backend started per test
 * instance, seeding its state map directly and calling its HTTP routes through OkHttp. Each test
 * opens the plate landing through Launch.behindChecks, then waits with idle before every read of a
 * view that the screens fill in later. The first test follows a typed plate to a paid ticket, the
 * second a saved plate to its day choice and removal, and the third the ticket's colour card. The
 * @After step stops Koin and the backend before the next test starts its own.
 */
package com.prisalin.app.android.ui.congestion

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.congestion.inquiry.FragmentCongestionCarPlate
import com.prisalin.app.android.ui.congestion.pricing.FragmentCongestionPriceSelection
import com.prisalin.app.android.ui.congestion.ticket.FragmentCongestionPriceTicket
import com.prisalin.app.android.ui.toll.BottomSheetFragmentPlate
import com.prisalin.app.android.ui.toll.BottomSheetUserPlate
import com.prisalin.backend.Backend
import com.prisalin.backend.CONGESTION_VEHICLE_COLORS
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.app.android.HomeDirections
import com.prisalin.toll.TollTest
import mainpage.SessionState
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import purchase.TransactionInfoAdapter
import java.util.concurrent.TimeUnit

/** Congestion (traffic plan) days bought for a plate, as home's entry opens the landing (behind the checks), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CongestionTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend, with the
     * wallet seeded at 1,000,000 before any screen reads it; the first test checks its payment
     * against this figure.
     */
    private val backend: Backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Runs the request synchronously and returns the status code with the body text; use closes
     * the response, and the !! makes a response without a body fail the test.
     */
    private fun call(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute().use { it.code to it.body!!.string() }

    /**
     * Each poll of Launch.idleUntil first runs the main looper's tasks due in the next 20 ms, so
     * posted UI work reaches the views before until is checked; the default wait is 30 seconds.
     */
    private fun idle(timeoutMs: Long = 30_000, until: () -> Boolean) = Launch.idleUntil(timeoutMs) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); until() }

    @Test
    fun `a typed plate's chosen days are bought with a ticket the wallet pays`() {
        // home's entry (the direction home's view model follows) leads to the landing
        val home = NavController(RuntimeEnvironment.getApplication()).apply {
            // A NavController needs a navigator for each destination type its graph uses before
            // setGraph, so TollTest.ScreenNavigator is registered under both names and the home
            // graph loads without creating any fragment.
            listOf("fragment", "dialog").forEach { navigatorProvider.addNavigator(it, TollTest.ScreenNavigator(it)) }
            setGraph(R.navigation.nav_graph_home)
        }
        home.navigate(HomeDirections.actionToCongestionPricing())
        // Only the direction's target is checked here; the screens themselves run in a separate
        // host opened at that same destination.
        assertEquals(R.id.fragment_congestion_car_plate, home.currentDestination?.id)
        val host = Launch.behindChecks(R.id.fragment_congestion_car_plate, graph = R.navigation.nav_graph_home)
        // Launch.shown may at first return another fragment, or this one without a view, hence the
        // safe cast inside the wait.
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionCarPlate)?.view != null })
        val landing = Launch.shown(host) as FragmentCongestionCarPlate
        val root = landing.requireView()
        // The description text filling in shows the landing has its data before any typing starts.
        assertTrue(idle { root.findViewById<TextView>(R.id.text_view_car_plate_desc).text.isNotEmpty() })

        // the plate typed: two digits open the letters sheet, a letter chosen, then the rest
        val plate = root.findViewById<View>(R.id.view_plate)
        // Two digits in the first part make the landing open the letters sheet that the next wait
        // looks for.
        plate.findViewById<EditText>(R.id.edit_text_plate_first_part).setText("22")
        var sheet: BottomSheetFragmentPlate? = null
        // singleOrNull yields null while there are zero or several sheets, so the wait ends only
        // once exactly one sheet in the landing's parent fragment manager has a view.
        assertTrue(idle { sheet = landing.parentFragmentManager.fragments.filterIsInstance<BottomSheetFragmentPlate>().singleOrNull(); sheet?.view != null })
        val letters = sheet!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewPlate)
        // Rows are laid out asynchronously, and childCount counts only laid-out rows.
        assertTrue(idle { letters.childCount > 0 })
        // first throws if no row carries the label, failing the test here. With 22, this letter,
        // 567 and 88, the plate read later is 221456788, so the letter adds the 14 between them.
        Launch.tap((0 until letters.childCount).map { letters.getChildAt(it) }.first { "حرف 14" in Launch.texts(it) })
        val go = root.findViewById<View>(R.id.button_continue).findViewById<View>(R.id.materialButton)
        plate.findViewById<EditText>(R.id.edit_text_plate_third_part).setText("567")
        // With the fourth part still empty, continue must stay off through a 2-second wait.
        assertFalse(idle(2_000) { go.isEnabled })
        plate.findViewById<EditText>(R.id.edit_text_plate_forth_part).setText("88")
        // Filling the last part completes the plate and turns continue on.
        assertTrue(idle { go.isEnabled })
        Launch.tap(go)

        // its seven days, 260,000 each (100,000 and 20,000 a unit of its last digit): two kept
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionPriceSelection)?.view != null })
        val days = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView_items)
        // The message reports the adapter and laid-out counts if seven rows never appear; all
        // seven must be laid out because the loop below reaches rows by child index.
        assertTrue("${days.adapter?.itemCount} days, ${days.childCount} shown", idle { days.childCount == 7 })
        (2 until 7).forEach { Launch.tap(days.getChildAt(it).findViewById<CheckBox>(R.id.check_box_congestion_price)) }
        // The loop above unchecks rows 2 to 6, which assumes every day starts checked, leaving
        // days 0 and 1 for 2 × 260,000 = 520,000.
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.button_send).findViewById<View>(R.id.materialButton))

        // the ticket: the two days' sum, paid through the purchase the screen hands on
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionPriceTicket)?.view != null })
        val ticket = Launch.shown(host)!!.requireView()
        // The raw plate id must not appear as a text on the ticket, and some text must contain
        // 520, the two days' sum.
        assertTrue("221456788" !in Launch.texts(ticket) && Launch.texts(ticket).any { "520" in it })
        val purchases = mutableListOf<SessionState>()
        // Subscribing before the tap catches the SessionState the screen hands on; the adapter
        // comes from Koin's global context, the same one the app resolves from.
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        Launch.tap(ticket.findViewById<View>(R.id.button_stations_preview).findViewById<View>(R.id.materialButton))
        assertTrue(idle { purchases.isNotEmpty() })
        // single also fails if more than one purchase was emitted.
        assertEquals("congestion", purchases.single().id)
        val json = "application/json".toMediaType()
        // The wallet is paid directly over HTTP, with the purchase's token sent as the ticket in a
        // JSON body; only the status code is checked.
        assertEquals(200, call(Request.Builder().url(backend.url + "sdk/pay/wallet").post("{\"ticket\":\"${purchases.single().token}\"}".toRequestBody(json))).first)
        // 1,000,000 − 520,000 = 480,000 must remain; the value is read through Number because the
        // state map holds untyped values.
        assertEquals(1_000_000L - 520_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())

        // the days bought are no longer offered; the plate is among the user's plates
        val (_, days2) = call(Request.Builder().url(backend.url + "congestion/inquiry/221456788"))
        // Counting the "date" keys in the inquiry's JSON gives the days still offered: 7 − 2
        // bought = 5.
        assertEquals(5, Regex("\"date\"").findAll(days2).count())
        // The purchase also puts the plate on the user's plates route.
        assertTrue("221456788" in call(Request.Builder().url(backend.url + "congestion/plates")).second)
    }
    @Test
    fun `a saved plate's tap opens its days, continue needs a chosen day, and its sheet removes the plate`() {
        // An inquiry for the plate before the landing opens puts it among the user's plates, which
        // the landing lists as its single row.
        assertEquals(200, call(Request.Builder().url(backend.url + "congestion/inquiry/331456780")).first)
        val host = Launch.behindChecks(R.id.fragment_congestion_car_plate, graph = R.navigation.nav_graph_home)
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionCarPlate)?.view != null })
        val landing = Launch.shown(host) as FragmentCongestionCarPlate
        var plates = landing.requireView().findViewById<RecyclerView>(R.id.recycler_view_plates)
        assertTrue(idle { plates.childCount == 1 })
        // Tapping the saved plate skips typing and goes straight to its days.
        Launch.tap(plates.getChildAt(0).findViewById<View>(R.id.plateView))

        // its days, 100,000 each (last digit 0), all chosen at first: none chosen, continue is off
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionPriceSelection)?.view != null })
        val screen = Launch.shown(host)!!.requireView()
        val days = screen.findViewById<RecyclerView>(R.id.recyclerView_items)
        assertTrue(idle { days.childCount == 7 })
        // Plate 331456780 ends in 0, so each day costs 100,000 + 0 × 20,000 = 100,000, and every
        // laid-out row text must hold that figure.
        assertTrue(Launch.texts(days).all { "100000" in it })
        val go = screen.findViewById<View>(R.id.button_send).findViewById<View>(R.id.materialButton)
        (0 until 7).forEach { Launch.tap(days.getChildAt(it).findViewById<CheckBox>(R.id.check_box_congestion_price)) }
        // The loop above unchecks all seven days, which turns continue off.
        assertTrue(idle { !go.isEnabled })
        Launch.tap(days.getChildAt(3).findViewById<CheckBox>(R.id.check_box_congestion_price))
        // One checked day is enough to turn continue on.
        assertTrue(idle { go.isEnabled })

        // back on the landing, the plate's sheet (a long press) removes it here and at the stand-in
        host.navController.navigateUp()
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionCarPlate)?.view != null })
        plates = Launch.shown(host)!!.requireView().findViewById(R.id.recycler_view_plates)
        assertTrue(idle { plates.childCount == 1 })
        // A long press, not a tap, opens the plate's own sheet.
        plates.getChildAt(0).findViewById<View>(R.id.plateView).performLongClick()
        var sheet: BottomSheetUserPlate? = null
        // As with the letters sheet, the wait ends only once exactly one BottomSheetUserPlate has
        // a view.
        assertTrue(idle { sheet = landing.parentFragmentManager.fragments.filterIsInstance<BottomSheetUserPlate>().singleOrNull(); sheet?.view != null })
        val actions = sheet!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewUserPlate)
        // The sheet offers one action, the removal, tapped next.
        assertTrue(idle { actions.childCount == 1 })
        Launch.tap(actions.getChildAt(0))
        // The list empties on screen, and the backend's plates route then no longer holds the
        // plate.
        assertTrue(idle { plates.adapter?.itemCount == 0 })
        assertFalse("331456780" in call(Request.Builder().url(backend.url + "congestion/plates")).second)
    }

    @Test
    fun `a vehicle of one colour has its ticket's card filled with that colour`() {
        // One colour in the backend's list, set before the inquiry so that the vehicle's data
        // carries it.
        backend.state.values[CONGESTION_VEHICLE_COLORS] = listOf(0x4CAF50)
        assertEquals(200, call(Request.Builder().url(backend.url + "congestion/inquiry/331456780")).first)
        val host = Launch.behindChecks(R.id.fragment_congestion_car_plate, graph = R.navigation.nav_graph_home)
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionCarPlate)?.view != null })
        val plates = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_plates)
        assertTrue(idle { plates.childCount == 1 })
        Launch.tap(plates.getChildAt(0).findViewById<View>(R.id.plateView))

        // all its days chosen at first: continue opens the ticket
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionPriceSelection)?.view != null })
        val days = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView_items)
        assertTrue(idle { days.childCount == 7 })
        // No day is touched: every day starts chosen, so continue is already on.
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.button_send).findViewById<View>(R.id.materialButton))
        assertTrue(idle { (Launch.shown(host) as? FragmentCongestionPriceTicket)?.view != null })
        // The card's background must be a LayerDrawable, or the cast fails the test.
        val card = Launch.shown(host)!!.requireView().findViewById<View>(R.id.costlyFlavor).background as LayerDrawable
        // The first layer's fill is the seeded 0x4CAF50 with full alpha added, 0xFF4CAF50 as an
        // Int.
        assertEquals(0xFF4CAF50.toInt(), (card.getDrawable(0) as GradientDrawable).color?.defaultColor)
    }
}
