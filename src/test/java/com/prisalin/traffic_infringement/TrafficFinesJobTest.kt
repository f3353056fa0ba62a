/*
 * Drives the traffic fines screens under Robolectric against a backend that each test instance
 * starts. Each test seeds that backend through HTTP posts and its state map, then polls with
 * Launch.idleUntil until fragments and RecyclerView rows appear. The first test reaches the
 * landing from the main page, through home's feature list and the mini apps sheet. The others open
 * the landing directly in the home graph. finesOfPaidInquiry builds a plate with a verified owner
 * and a paid inquiry, opens its fines list and returns the host. confirmAndPay then finishes every
 * pay flow by catching the payment SDK's launch intent and paying its ticket over HTTP.
 */
package com.prisalin.traffic_infringement

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.Backend
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.bottomSheet.BottomSheetMiniApps
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.traffic_infringement.ui.confirm.FragmentConfirmTrafficInfringement
import com.prisalin.traffic_infringement.ui.details.FragmentTrafficInfringementDetails
import com.prisalin.traffic_infringement.ui.listv2.FragmentTrafficFinesList
import com.prisalin.traffic_infringement.ui.listv2.bottomsheet.BottomSheetTrafficFineSort
import com.prisalin.traffic_infringement.ui.main.FragmentMainTrafficInfringement
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Traffic fines as home's entry opens them (behind the checks), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrafficFinesJobTest {
    /**
     * Built with the test class instance, which JUnit 4 creates anew for each test method, so
     * every test starts from a fresh backend and its own state.
     */
    private val backend: Backend = Launch.startBackend()
    /**
     * Set only by the test that opens the main page. It lets stop finish that activity; it stays
     * null in the other tests, where ?. skips the finish.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        mainPage?.requireActivity()?.finish()
        // Idling the main looper after finish runs the queued activity teardown while Koin is
        // still started. Koin is stopped next, and then the backend.
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    @Test
    fun `home's traffic fines entry opens the landing, which lists the user's saved plate`() {
        // The plate is saved before the app opens, so the landing's first plates load already
        // holds it. The response body is unused, so it is only closed.
        OkHttpClient().newCall(
            Request.Builder().url(backend.url + "tolls/plates")
                .post("{\"plateNo\":\"221456788\",\"title\":\"my car\"}".toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
        // The main page is kept in mainPage so that stop can finish its activity.
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        var home: FragmentHome? = null
        // Home is the primary navigation fragment of one of main's NavHostFragments. The loop
        // polls until one of them holds a FragmentHome with a view, and assertTrue fails the test
        // if idleUntil gives false.
        assertTrue(Launch.idleUntil {
            home = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>()
                .firstNotNullOfOrNull { it.childFragmentManager.primaryNavigationFragment as? FragmentHome }
            home?.view != null
        })
        val features = home!!.requireView().findViewById<RecyclerView>(R.id.featuresRecycler)
        // The feature rows bind after the view exists, so each poll idles the main looper for 20
        // ms before counting the children.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); features.childCount > 0 })
        // the more entry (the last) opens the mini apps sheet, whose traffic fines entry home follows
        Launch.tap(features.getChildAt(features.childCount - 1))
        var sheet: BottomSheetMiniApps? = null
        assertTrue(Launch.idleUntil {
            // The sheet is added to home's parent fragment manager. If there is none or more than
            // one sheet, singleOrNull gives null and the poll goes on.
            sheet = home!!.parentFragmentManager.fragments.filterIsInstance<BottomSheetMiniApps>().singleOrNull(); sheet?.view != null
        })
        val apps = sheet!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewAppFeatures)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); apps.childCount > 0 })
        // The row is picked by its text rather than by its position. If no row holds that label,
        // first throws, and the test fails at this point.
        Launch.tap((0 until apps.childCount).map { apps.getChildAt(it) }.first { "خلافی" in Launch.texts(it) })

        var landing: FragmentMainTrafficInfringement? = null
        assertTrue(Launch.idleUntil {
            // After the tap, the landing becomes the primary navigation fragment of the same
            // fragment manager that holds home.
            landing = home!!.parentFragmentManager.primaryNavigationFragment as? FragmentMainTrafficInfringement
            landing?.view != null
        })
        val plates = landing!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The landing splits plate 221456788 into parts (22, 14, 567, 88), so "567" shows only
        // once the one saved plate is bound.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); plates.adapter?.itemCount == 1 && "567" in Launch.texts(plates) })
    }

    @Test
    fun `with no saved plate the landing shows its empty state, not the plates' title`() {
        // Opens the landing directly in the home graph. No plate is posted first, so the backend
        // has no saved plates.
        val host = Launch.behindChecks(R.id.fragment_main_traffic_infringement, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTrafficInfringement)?.view != null })
        val view = Launch.shown(host)!!.requireView()
        // The plates load asynchronously, so the empty layout is polled until it shows. Only after
        // that is the title checked as GONE.
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            view.findViewById<android.view.View>(R.id.empty_layout).visibility == android.view.View.VISIBLE
        })
        assertEquals(android.view.View.GONE, view.findViewById<android.view.View>(R.id.text_view_my_plates).visibility)
    }

    /**
     * Returns the response body as a string. body!! throws if the response has no body.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(
        Request.Builder().url(backend.url + path).post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { it.body!!.string() }

    /** The landing's plate with a paid inquiry opened: its fines list shows its two fines. */
    private fun finesOfPaidInquiry(): NavHostFragment {
        // The wallet is seeded so that the inquiry fee and the fines can be charged.
        // confirmAndPay's expected balance starts from this 1,000,000.
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // the plate, its owner verified with the code the stand-in logs, its inquiry's fee paid
        post("tolls/plates", "{\"plateNo\":\"221456788\",\"title\":\"my car\"}")
        val out = System.out
        val log = java.io.ByteArrayOutputStream()
        // The backend prints the owner's one-time code to stdout. Stdout is captured while the
        // auth call runs and restored in finally, even if the post throws.
        System.setOut(java.io.PrintStream(log, true))
        try { post("traffic-fines/plates/221456788/auth", "{\"nationalCode\":\"0012345678\",\"cellNumber\":\"09120000000\"}") } finally { System.setOut(out) }
        // The regex captures the digits after the colon. If no such line was printed, find gives
        // null and !! fails the test.
        val code = Regex("one-time code for plate 221456788 to \\S+: (\\d+)").find(log.toString())!!.groupValues[1]
        post("traffic-fines/plates/221456788/auth/verify", "{\"otpCode\":\"$code\"}")
        // The inquiry's ticket is read with a regex from the first "ticket" field of the JSON
        // response.
        val inquiryTicket = Regex("\"ticket\":\"([^\"]+)\"").find(post("traffic-fines/inquiries", "{\"plateNo\":\"221456788\"}"))!!.groupValues[1]
        // Paying the ticket from the wallet marks the inquiry paid. This is the 10,000 that
        // confirmAndPay subtracts besides the fines.
        post("sdk/pay/wallet", "{\"ticket\":\"$inquiryTicket\"}")

        val host = Launch.behindChecks(R.id.fragment_main_traffic_infringement, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTrafficInfringement)?.view != null })
        val plates = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // There is exactly one row, for the single saved plate.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); plates.childCount == 1 })
        // the landing's config comes after its plates: a tap before it does nothing, so tap until the fines open
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            // A tap is made only while the landing is still shown, so a poll after navigation does
            // not tap a row that has left the screen.
            if (Launch.shown(host) is FragmentMainTrafficInfringement) Launch.tap(plates.getChildAt(0))
            (Launch.shown(host) as? FragmentTrafficFinesList)?.view != null
        })

        // its fines (digits summing to 43: two of 300,000), each unpaid one with its pay button
        val fines = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_traffic_fines)
        // There are two rows, one per unpaid fine. The texts that read exactly "300,000" are
        // counted, and two of them make the 600,000 that pay-all charges.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); fines.childCount == 2 })
        assertEquals(2, Launch.texts(fines).count { it == "300,000" })
        // The host is returned, so callers go on navigating in the same NavHostFragment.
        return host
    }

    @Test
    fun `a plate with a paid inquiry opens its fines, and a fine's pay is confirmed and paid by the payment SDK`() {
        val host = finesOfPaidInquiry()
        val fines = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_traffic_fines)
        // This is the first fine's pay button, so confirmAndPay's default charge of 300,000
        // applies.
        Launch.tap(fines.getChildAt(0).findViewById<android.view.View>(R.id.button_pay_fine))
        confirmAndPay(host)
    }

    @Test
    fun `the fines list's sort sheet orders the fines oldest first`() {
        val host = finesOfPaidInquiry()
        val list = Launch.shown(host)!!
        val fines = list.requireView().findViewById<RecyclerView>(R.id.recycler_view_traffic_fines)
        // Keeps only the two fine titles, in the order the list shows them, so the sort's effect
        // can be compared.
        fun titles() = Launch.texts(fines).filter { it == "تخلف 1" || it == "تخلف 2" }
        // the newest first (the second fine is a day older)
        assertEquals(listOf("تخلف 1", "تخلف 2"), titles())
        Launch.tap(list.requireView().findViewById<android.view.View>(R.id.sort_btn))
        var sheet: BottomSheetTrafficFineSort? = null
        // The sort sheet is added to the list's parent fragment manager, next to the list.
        assertTrue(Launch.idleUntil { sheet = list.parentFragmentManager.fragments.filterIsInstance<BottomSheetTrafficFineSort>().singleOrNull(); sheet?.view != null })
        val sorts = sheet!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); sorts.childCount == 4 })
        // Each option row is cast to TextView. single fails if no option, or more than one,
        // carries that text.
        Launch.tap((0 until sorts.childCount).map { sorts.getChildAt(it) as android.widget.TextView }.single { it.text == "قدیمی‌ترین" })
        // Polled until the order is reversed: the older second fine comes first.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); titles() == listOf("تخلف 2", "تخلف 1") })
    }

    @Test
    fun `the fines list's report opens the inquiry's fine details, whose fine's pay is confirmed and paid`() {
        val host = finesOfPaidInquiry()
        // the stand-in reports the two unpaid fines; the report's action opens the details of the inquiry
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.alert_action_btn))
        // The report's action navigates within the same host, so the details screen is awaited
        // there.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentTrafficInfringementDetails)?.view != null })
        val details = Launch.shown(host)!!.requireView()
        val fines = details.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); fines.childCount == 2 })
        // the plate's parts from its number, the fines the inquiry gave
        assertTrue(Launch.texts(details).containsAll(listOf("22", "567", "88", "تخلف 1", "تخلف 2")))
        // The second row's pay button pays the other fine, which also costs 300,000.
        Launch.tap(fines.getChildAt(1).findViewById<android.view.View>(R.id.button_pay_fine))
        confirmAndPay(host)
    }

    @Test
    fun `the fines list's pay-all confirms the unpaid fines' sum, which the payment SDK pays at once`() {
        val host = finesOfPaidInquiry()
        val payAll = Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.pay_btn)
        // on once the list holds the unpaid fines' bill
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); payAll.isEnabled })
        Launch.tap(payAll)
        // 600,000 is the sum of the two unpaid fines of 300,000 each.
        confirmAndPay(host, charged = 600_000L)
    }

    /** The confirm of the fine (or fines) chosen: its pay starts the payment SDK, which pays [charged] from the wallet. */
    private fun confirmAndPay(host: NavHostFragment, charged: Long = 300_000L) {
        // Every pay path in this class ends on this confirm screen in the same host.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentConfirmTrafficInfringement)?.view != null })
        val confirm = Launch.shown(host)!!
        // The confirm shows the plate number it was opened for.
        assertTrue("221456788" in Launch.texts(confirm.requireView()))
        // the pay button: its click expression asks the fine's ticket (its bill and payment ids), which starts the payment SDK
        Launch.tap(confirm.requireView().findViewById<android.view.View>(R.id.button_pay))
        // The shadow application records the activities that were started. nextStartedActivity
        // takes them off one by one.
        val app = shadowOf(confirm.requireActivity().application)
        var started: Intent? = null
        // The first intent carrying "sdkTicket" is kept in started, so later polls stop consuming
        // intents. Intents without that extra are dropped.
        assertTrue(Launch.idleUntil { (started ?: app.nextStartedActivity?.takeIf { it.hasExtra("sdkTicket") }?.also { started = it }) != null })
        // The ticket is paid the way the payment SDK would pay it, through the backend's wallet
        // endpoint.
        post("sdk/pay/wallet", "{\"ticket\":\"${started!!.getStringExtra("sdkTicket")}\"}")
        // For example, 1,000,000 − 10,000 − 300,000 = 690,000 for one fine. For pay-all it is
        // 1,000,000 − 10,000 − 600,000 = 390,000.
        assertEquals(1_000_000L - 10_000L - charged, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }
}
