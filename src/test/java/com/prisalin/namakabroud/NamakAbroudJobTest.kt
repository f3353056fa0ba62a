/*
 * Walks telecabin and sledge purchases through the real screens, from the main page into the mini
 * app, while a local backend serves the data and holds the wallet balance. Navigation and network
 * results arrive asynchronously, so each step polls with Launch.idleUntil, idling the main looper
 * in 20 ms slices, until the next fragment or list has appeared. Payment is made by posting the
 * ticket to the backend's SDK wallet endpoint. The balance checks before and after that post show
 * that the wallet is charged only then. Teardown finishes the activity before stopping Koin and
 * the backend.
 */
package com.prisalin.namakabroud

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.Backend
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.bottomSheet.BottomSheetMiniApps
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.prisalin.namakabroud.ui.main.FragmentMainNamakAbroud
import com.prisalin.namakabroud.ui.main.views.bottomSheet.BottomSheetMainNamakAbroud
import com.prisalin.namakabroud.ui.sledge.FragmentSledge
import com.prisalin.namakabroud.ui.sledge.bottomSheet.BottomSheetNamakAbroudSledge
import com.prisalin.namakabroud.ui.sledge.bottomSheet.ViewModelBottomSheetSledgeUserInfo
import com.prisalin.namakabroud.ui.sledge.previewTicket.FragmentSledgePreview
import com.prisalin.namakabroud.ui.sledge.previewTicket.ViewModelSledgePreview
import com.prisalin.namakabroud.ui.telecabin.FragmentTelecabin
import com.prisalin.namakabroud.ui.telecabin.bottomSheet.BottomSheetNamakAbroudUserInfo
import com.prisalin.namakabroud.ui.telecabin.bottomSheet.ViewModelBottomSheetTelecabinUserInfo
import com.prisalin.namakabroud.ui.telecabin.preview.FragmentPreviewTelecabin
import com.prisalin.namakabroud.ui.telecabin.preview.ViewModelPreviewTelecabin
import com.prisalin.webview.ui.FragmentWebView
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

/** Telecabin and sledge tickets as home's mini app opens them (behind the checks), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NamakAbroudJobTest {
    /**
     * Started when the test instance is built, which JUnit does once per test method, and stopped
     * in stop().
     */
    private val backend: Backend = Launch.startBackend()
    /**
     * Kept so stop() can finish the activity. It stays null if a test fails before the main page
     * is shown, and the safe calls then skip the finish.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        mainPage?.requireActivity()?.finish()
        // Runs the activity's finish on the main looper while Koin and the backend are still up,
        // because both are stopped only after this.
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /**
     * Posts a JSON body to the backend at url + path on the calling thread and returns the
     * response text. The response is closed by use, and body!! requires the response to have a
     * body.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(
        Request.Builder().url(backend.url + path).post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { it.body!!.string() }

    /** Home's more sheet, its telecabin entry, the landing shown; the landing and the screens' manager. */
    private fun openLanding(): Pair<FragmentMainNamakAbroud, FragmentManager> {
        // The checks are passed and the main fragment is shown. The page is remembered for
        // teardown.
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        var home: FragmentHome? = null
        // Home is the primary fragment of a NavHostFragment inside the main fragment. Each poll
        // searches the main fragment's child hosts until one shows home with a view.
        assertTrue(Launch.idleUntil {
            home = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>()
                .firstNotNullOfOrNull { it.childFragmentManager.primaryNavigationFragment as? FragmentHome }
            home?.view != null
        })
        // Home's parent manager is the one its later screens and bottom sheets are added to, so
        // all later lookups go through it.
        val screens = home!!.parentFragmentManager
        val features = home!!.requireView().findViewById<RecyclerView>(R.id.featuresRecycler)
        // The features list fills only after its data arrives, so the looper is idled in 20 ms
        // slices until the list has at least one child.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); features.childCount > 0 })
        // the more entry (the last) opens the mini apps sheet, whose telecabin entry home follows
        Launch.tap(features.getChildAt(features.childCount - 1))
        var sheet: BottomSheetMiniApps? = null
        // singleOrNull gives null while there is no sheet or more than one, so the poll waits for
        // exactly one sheet with a view.
        assertTrue(Launch.idleUntil { sheet = screens.fragments.filterIsInstance<BottomSheetMiniApps>().singleOrNull(); sheet?.view != null })
        val apps = sheet!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewAppFeatures)
        var entry: View? = null
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            // A RecyclerView has children only for laid-out rows. Scrolling to the last item
            // brings the later rows in, and the search covers the children after each scroll.
            apps.adapter?.let { apps.scrollToPosition(it.itemCount - 1) }
            // The entry is matched by the visible text of a row, read through Launch.texts, not by
            // its position.
            entry = (0 until apps.childCount).map { apps.getChildAt(it) }.firstOrNull { "تله‌کابین و سورتمه" in Launch.texts(it) }
            entry != null
        })
        Launch.tap(entry!!)

        var landing: FragmentMainNamakAbroud? = null
        assertTrue(Launch.idleUntil { landing = screens.primaryNavigationFragment as? FragmentMainNamakAbroud; landing?.view != null })
        return landing!! to screens
    }

    @Test
    fun `the landing's guide opens its page in the app's web view`() {
        val (landing, screens) = openLanding()
        val guide = landing.requireView().findViewById<TextView>(R.id.button_action)
        // The test polls for the guide button's text before tapping, so the tap does not land
        // before the landing has bound it.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); guide.text.toString() == "راهنما" })
        Launch.tap(guide)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); (screens.primaryNavigationFragment as? FragmentWebView)?.view != null })
        // The web view receives the page through its url argument. The expected value is a
        // relative path, not a full address.
        assertEquals("namak-abroud/guide", screens.primaryNavigationFragment!!.requireArguments().getString("url"))
    }

    @Test
    fun `home's telecabin entry sells the chosen line's tickets for two people to their holder, paid from the wallet, then listed`() {
        // The wallet is funded before the screens start, so every balance they read begins at
        // 500,000.
        backend.state.values[WALLET_BALANCE] = 500_000L
        val (landing, screens) = openLanding()

        // the landing: the config's menu, no ticket bought yet; the telecabin's menu has two lines
        val menu = landing.requireView().findViewById<RecyclerView>(R.id.menu_list)
        val tickets = landing.requireView().findViewById<RecyclerView>(R.id.tickets_list)
        // If the wait times out, the assertion message shows the menu's texts and item count.
        assertTrue("menu ${Launch.texts(menu)} of ${menu.adapter?.itemCount}", Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Launch.texts(menu) == listOf("تله‌کابین", "سورتمه")
        })
        // There are no ticket rows yet, because this test's backend has sold nothing.
        assertEquals(0, tickets.childCount)
        Launch.tap(menu.getChildAt(0))

        // the lines sheet: the second line chosen
        var lines: BottomSheetMainNamakAbroud? = null
        assertTrue(Launch.idleUntil { lines = screens.fragments.filterIsInstance<BottomSheetMainNamakAbroud>().singleOrNull(); lines?.view != null })
        val rows = lines!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Waits for both lines. The tap below picks the second one, at index 1.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); rows.childCount == 2 })
        assertEquals(listOf("تله‌کابین ایستگاه یک", "تله‌کابین ایستگاه دو"), Launch.texts(rows))
        Launch.tap(rows.getChildAt(1))

        // the telecabin: the line's ticket kind (120,000), for two people
        var telecabin: FragmentTelecabin? = null
        assertTrue(Launch.idleUntil { telecabin = screens.primaryNavigationFragment as? FragmentTelecabin; telecabin?.view != null })
        val telecabinView = telecabin!!.requireView()
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            // The quantity starts at 1. One tap on increase must show 2 before continue, which
            // makes the amount 2 × 120,000 = 240,000.
            telecabinView.findViewById<TextView>(R.id.text_view_telecabin_quantity).text.toString() == "1"
        })
        Launch.tap(telecabinView.findViewById<View>(R.id.button_telecabin_increase))
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            telecabinView.findViewById<TextView>(R.id.text_view_telecabin_quantity).text.toString() == "2"
        })
        Launch.tap(telecabinView.findViewById<View>(R.id.button_telecabin_continue))

        // the ticket holder: name, last name and phone, then the preview
        var holder: BottomSheetNamakAbroudUserInfo? = null
        assertTrue(Launch.idleUntil { holder = screens.fragments.filterIsInstance<BottomSheetNamakAbroudUserInfo>().singleOrNull(); holder?.view != null })
        val form = holder!!.requireView()
        // The form's view model is scoped to the navigationNamakAbroud back stack entry, so it is
        // fetched from that entry rather than from the sheet. The fields are filled only after its
        // status has a value.
        val profile = ViewModelProvider(screens.primaryNavigationFragment!!.findNavController().getBackStackEntry(R.id.navigationNamakAbroud))[
            ViewModelBottomSheetTelecabinUserInfo::class.java]
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); profile.status.value != null })
        form.findViewById<EditText>(R.id.text_input_edit_namak_abroud_name).setText("Sara")
        form.findViewById<EditText>(R.id.text_input_edit_namak_abroud_last_name).setText("Ahmadi")
        form.findViewById<EditText>(R.id.text_input_edit_namak_abroud_cell_number).setText("09120000000")
        Launch.tap(form.findViewById<View>(R.id.button_namak_abroud_submit))

        // the preview: confirm buys the voucher; its ticket, paid by the payment SDK, charges the wallet 240,000
        var preview: FragmentPreviewTelecabin? = null
        assertTrue(Launch.idleUntil { preview = screens.primaryNavigationFragment as? FragmentPreviewTelecabin; preview?.view != null })
        assertTrue("09120000000" in Launch.texts(preview!!.requireView()))
        // The tap goes to the inner materialButton inside the confirm view, not to the confirm
        // view itself.
        Launch.tap(preview!!.requireView().findViewById<View>(R.id.button_preview_confirm).findViewById<View>(R.id.materialButton))
        // The ticket comes from the preview's own view model, which is scoped to the preview
        // fragment.
        val ticket = ViewModelProvider(preview!!)[ViewModelPreviewTelecabin::class.java].ticket
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); ticket.value != null })
        // Buying the voucher alone leaves the balance at 500,000. Nothing is charged until the
        // ticket is paid.
        assertEquals(500_000L, backend.state.values[WALLET_BALANCE])
        // The payment SDK's wallet payment is made directly against the backend, using the ticket
        // from the view model.
        post("sdk/pay/wallet", "{\"ticket\":\"${ticket.value}\"}")
        // 500,000 − 2 × 120,000 = 240,000 charged, leaving 260,000.
        assertEquals(260_000L, backend.state.values[WALLET_BALANCE])

        // back on the landing, the bought ticket is listed
        preview!!.findNavController().popBackStack(R.id.mainFragment, false)
        // The pop to mainFragment keeps that destination, since inclusive is false, so the landing
        // is shown again. The poll waits until its ticket list holds one row.
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            (screens.primaryNavigationFragment as? FragmentMainNamakAbroud)?.view?.findViewById<RecyclerView>(R.id.tickets_list)?.childCount == 1
        })
    }

    @Test
    fun `the landing's sledge sells a ride to its holder, paid from the wallet`() {
        // Same funding as the telecabin test. The single sledge ride should take 100,000 of it.
        backend.state.values[WALLET_BALANCE] = 500_000L
        val (landing, screens) = openLanding()
        val menu = landing.requireView().findViewById<RecyclerView>(R.id.menu_list)
        // Two menu rows are expected. Index 1 is the entry the tap below opens.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); menu.childCount == 2 })
        Launch.tap(menu.getChildAt(1))

        // the sledge: its one service (100,000), for one person
        var sledge: FragmentSledge? = null
        assertTrue(Launch.idleUntil { sledge = screens.primaryNavigationFragment as? FragmentSledge; sledge?.view != null })
        val services = sledge!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); services.childCount == 1 })
        // The count goes from empty to "1" with one tap, unlike the telecabin's quantity, which
        // starts at 1.
        Launch.tap(services.getChildAt(0).findViewById<View>(R.id.button_sledge_increase))
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            services.getChildAt(0).findViewById<TextView>(R.id.text_view_sledge_count).text.toString() == "1"
        })
        Launch.tap(sledge!!.requireView().findViewById<View>(R.id.button_sledge_continue))

        // the ticket holder, then the preview, whose confirm buys the voucher the payment SDK pays
        var holder: BottomSheetNamakAbroudSledge? = null
        assertTrue(Launch.idleUntil { holder = screens.fragments.filterIsInstance<BottomSheetNamakAbroudSledge>().singleOrNull(); holder?.view != null })
        val form = holder!!.requireView()
        // Uses the same back stack entry scoping as the telecabin form, with the sledge's own view
        // model.
        val profile = ViewModelProvider(sledge!!.findNavController().getBackStackEntry(R.id.navigationNamakAbroud))[
            ViewModelBottomSheetSledgeUserInfo::class.java]
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); profile.status.value != null })
        form.findViewById<EditText>(R.id.text_input_edit_namak_abroud_name).setText("Sara")
        form.findViewById<EditText>(R.id.text_input_edit_namak_abroud_last_name).setText("Ahmadi")
        form.findViewById<EditText>(R.id.text_input_edit_namak_abroud_cell_number).setText("09120000000")
        Launch.tap(form.findViewById<View>(R.id.button_namak_abroud_sledge_submit))
        var preview: FragmentSledgePreview? = null
        assertTrue(Launch.idleUntil { preview = screens.primaryNavigationFragment as? FragmentSledgePreview; preview?.view != null })
        assertTrue("09120000000" in Launch.texts(preview!!.requireView()))
        Launch.tap(preview!!.requireView().findViewById<View>(R.id.button_sledge_preview_confirm))
        // The voucher result wraps the ticket in data. The poll waits until both the data and its
        // ticket are present.
        val voucher = ViewModelProvider(preview!!)[ViewModelSledgePreview::class.java].voucherResult
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); voucher.value?.data?.ticket != null })
        post("sdk/pay/wallet", "{\"ticket\":\"${voucher.value!!.data!!.ticket}\"}")
        // 500,000 − 100,000 for one ride = 400,000.
        assertEquals(400_000L, backend.state.values[WALLET_BALANCE])
    }
}
