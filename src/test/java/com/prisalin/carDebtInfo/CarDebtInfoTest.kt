/*
 * Exercises the car debt feature from its landing fragment in the home graph, against the backend
 * Launch.startBackend starts. Plates are saved in three ways: through a
 * ViewModelLicenseBarcodeCardDebtInfo resolved from Koin, through the landing's sheets, or through
 * a scanner result posted to the session store. Outcomes are checked on the landing's
 * RecyclerView, on the navigation destination (the debt web view), and on the plates read back
 * with UseCaseGetCarDebtInfoPlates. Most helpers poll with Launch.idleUntil and capture a view
 * inside the condition, because fragments, sheets and LiveData arrive asynchronously on the main
 * looper.
 */
package com.prisalin.carDebtInfo

import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import androidx.lifecycle.ViewModelProvider
import com.prisalin.carDebtInfo.barcode.BottomSheetLicenseBarcodeCarDebtInfo
import com.prisalin.carDebtInfo.barcode.ViewModelLicenseBarcodeCardDebtInfo
import com.prisalin.carDebtInfo.bottomSheetDeletePlate.BottomSheetDeletePlateCarDebtInfo
import com.prisalin.carDebtInfo.bottomSheetDeletePlate.ViewModelDeletePlateCarDebtInfo
import com.prisalin.carDebtInfo.main.FragmentMainCarDebtInfo
import com.prisalin.carDebtInfo.main.FragmentMainCarDebtInfoArgs
import com.prisalin.carDebtInfo.main.ViewModelMainCarDebtInfo
import com.prisalin.mini_domain.model.Resource
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents
import kotlinx.coroutines.flow.last
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Car debt from its landing (home's action_to_car_debt_info) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CarDebtInfoTest {
    private val backend = Launch.startBackend()
    /**
     * Passed both to the landing's args and to every inquiry view model, so each save carries the
     * same events.
     */
    private val events = NavModelThirdPartyEvents("ok", "failed", null, null)
    private val header = NavModelAppFeatureHeader("car debt", "car-debt", "FFFFFF", "1A237E", "", "")

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Builds the landing's arguments through the generated Args class, so a renamed or retyped
     * argument fails here at compile time.
     */
    private fun landing() = Launch.behindChecks(
        R.id.fragment_main_car_debt_info, FragmentMainCarDebtInfoArgs("", events, header).toBundle(), graph = R.navigation.nav_graph_home
    )

    /**
     * Reads the ViewModelMainCarDebtInfo kept in the landing's ViewModelStore; a Resource still
     * loading or failed has null data and reads as false.
     */
    private fun configIn(landing: FragmentMainCarDebtInfo) =
        ViewModelProvider(landing)[ViewModelMainCarDebtInfo::class.java].getConfigLiveData().value?.data != null

    /** Waits for the landing's config, which its new plate button needs (its toolbar shows the same title before it is in). */
    private fun landingLoaded(host: androidx.navigation.fragment.NavHostFragment) =
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainCarDebtInfo)?.takeIf { it.view != null }?.let(::configIn) == true })

    /**
     * The landing's row of its one plate, once the config is in too and the plate has its letter's colours from it: a
     * row's tap waits for the config, a save's refresh asks for it again, and the plate's sheet paints those colours.
     */
    private fun plateRow(host: androidx.navigation.fragment.NavHostFragment): android.view.View {
        // Assigned inside the polling condition only when every check holds, so once the assertion
        // passes the return never reads it unset.
        lateinit var row: android.view.View
        assertTrue(Launch.idleUntil {
            val landing = Launch.shown(host) as? FragmentMainCarDebtInfo
            val list = landing?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            // The checks run in order and stop at the first false: exactly one adapter row, the
            // config loaded, the single plate's parts carrying a colour, then a laid-out
            // ViewHolder at position 0. single() throws, rather than answering false, if the
            // LiveData holds other than one plate.
            list?.adapter?.itemCount == 1 && configIn(landing!!) &&
                ViewModelProvider(landing)[ViewModelMainCarDebtInfo::class.java].getPlatesLiveData().value?.data?.plates?.single()?.plateParts?.color != null &&
                list?.findViewHolderForAdapterPosition(0)?.itemView?.also { row = it } != null
        })
        return row
    }

    /**
     * Reads the sheet's navigation args back from its bundle, which gives the plate the sheet was
     * opened for.
     */
    private fun BottomSheetDeletePlateCarDebtInfoArgsOf(sheet: BottomSheetDeletePlateCarDebtInfo) =
        com.prisalin.carDebtInfo.bottomSheetDeletePlate.BottomSheetDeletePlateCarDebtInfoArgs.fromBundle(sheet.requireArguments())

    /**
     * Koin builds the inquiry view model with these parameters in this order: null, the plate
     * number, the events and the header.
     */
    private fun inquiry(plateNo: String) =
        GlobalContext.get().get<ViewModelLicenseBarcodeCardDebtInfo> { parametersOf(null, plateNo, events, header) }

    @Test
    fun `a plate inquired from the landing is saved and listed there, under the config's title`() {
        val host = landing()
        // Waits for the landing's view to contain the title text; the list starts with no rows.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainCarDebtInfo)?.view?.let { "بدهی خودرو" in Launch.texts(it) } == true })
        val list = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(0, list.adapter!!.itemCount)

        val inquiry = inquiry("121012345")
        // The input source gets a seven-character value, yet the list is later checked for the
        // number passed to inquiry().
        inquiry.getPlateInputSource().value = "9876543"
        inquiry.saveAndInquiry()
        // SUCCESS on upsertResult shows the save finished; the list is awaited separately because
        // the landing reloads only on the refresh event.
        assertTrue(Launch.idleUntil { inquiry.upsertResult.value?.status == Resource.Status.SUCCESS })
        // the saved plate's refresh event reloads the landing's list
        assertTrue(Launch.idleUntil { list.adapter!!.itemCount == 1 && "121012345" in Launch.texts(list) })
    }

    @Test
    fun `a running campaign's button on the landing shows the campaign's icon at its end`() {
        // Campaign settings go into the backend's state map before the landing opens, so its
        // config request sees them.
        backend.state.values[com.prisalin.backend.CAR_DEBT_CAMPAIGN] = mapOf("isEnable" to true, "title" to "جایزه", "imageId" to "car-debt-campaign", "type" to 1)
        val host = landing()
        landingLoaded(host)
        val button = Launch.shown(host)!!.requireView().findViewById<android.widget.Button>(R.id.buttonMoreInfo)
        assertTrue(Launch.idleUntil {
            // Each poll advances the looper 50 ms so delayed work such as an icon load runs; index
            // 2 of compoundDrawablesRelative is the end slot.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); button.compoundDrawablesRelative[2] != null
        })
        // Index 0 is the start slot, which stays empty, so the icon shows only at the end.
        assertEquals(null, button.compoundDrawablesRelative[0])
    }

    /** The landing with a plate saved, its sheet, the sheet's inquiry: the barcode sheet's view. */
    private fun barcodeSheet(host: androidx.navigation.fragment.NavHostFragment, plateNo: String): android.view.View {
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainCarDebtInfo })
        // The save is not awaited here; plateRow below waits until the list has the one row.
        inquiry(plateNo).saveAndInquiry()
        Launch.tap(plateRow(host).findViewById<android.view.View>(R.id.buttonRemovePlate))
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.filterIsInstance<BottomSheetDeletePlateCarDebtInfo>().firstOrNull()?.view != null })
        // single() fails if more than one delete sheet was added while waiting.
        Launch.tap(host.childFragmentManager.fragments.filterIsInstance<BottomSheetDeletePlateCarDebtInfo>().single()
            .requireView().findViewById<android.view.View>(R.id.buttonInquiryPlate))
        lateinit var sheet: android.view.View
        assertTrue(Launch.idleUntil {
            host.childFragmentManager.fragments.filterIsInstance<BottomSheetLicenseBarcodeCarDebtInfo>().firstOrNull()?.view?.also { sheet = it } != null
        })
        return sheet
    }

    /**
     * Collects the plates use case on the test thread and keeps its last emission, which skips
     * earlier loading emissions; data!! fails the test if that emission has no data.
     */
    private fun savedBarcodes() = kotlinx.coroutines.runBlocking { GlobalContext.get().get<usecase.UseCaseGetCarDebtInfoPlates>()(Unit).last() }
        .data!!.plates.map { it.plateNo to it.barcode }

    @Test
    fun `a saved plate's inquiry from its sheet saves its licence card's barcode and opens the plate's debt page`() {
        val host = landing()
        val sheet = barcodeSheet(host, "141012345")
        // the inquiry waits for a barcode of seven characters
        val barcode = sheet.findViewById<android.widget.EditText>(R.id.editTextBarcode)
        // The tapped button is the materialButton nested inside R.id.loadingView, not the loading
        // view itself.
        val inquire = sheet.findViewById<android.view.View>(R.id.loadingView).findViewById<android.view.View>(R.id.materialButton)
        // Six characters keep the button disabled and seven enable it, which checks both sides of
        // the required length.
        barcode.setText("123456")
        assertFalse(inquire.isEnabled)
        barcode.setText("1234567")
        assertTrue(inquire.isEnabled)
        Launch.tap(inquire)

        // saved with its barcode (the same plate, not a second one), the plate's debt page opens: its one fine's 250,000 rials
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.car_debt_web_view })
        val page = ((Launch.shown(host)!!.requireView() as android.widget.FrameLayout).getChildAt(0) as android.webkit.WebView)
        assertTrue(Launch.idleUntil { org.robolectric.Shadows.shadowOf(page).lastLoadedUrl != null })
        val url = org.robolectric.Shadows.shadowOf(page).lastLoadedUrl
        // The web view loaded this plate's debt path under backend.url.
        assertEquals(backend.url + "car-debt/plates/141012345/debt", url)
        // The page is fetched again over HTTP from the same URL so that its total text can be
        // checked.
        assertTrue("جمع بدهی: 250,000 ریال" in java.net.URL(url).readText())
        // Still one entry, so the earlier plate gained the barcode rather than a second plate
        // being added.
        assertEquals(listOf("141012345" to "1234567"), savedBarcodes())
    }

    @Test
    fun `the scanner's barcode is taken as the plate's and inquired at once, a result of another kind is not`() {
        val host = landing()
        val sheet = barcodeSheet(host, "151012345")
        val results = GlobalContext.get().get<store.SessionStore>()
        // the wallet scanner's answer (a phone number) under the same key is dropped
        results.setResult("key_barcode_scanner", "09120000000")
        // A condition that is never true idles for the whole 500 limit before the checks below.
        Launch.idleUntil(500) { false }
        // The empty field and the unchanged destination both show that the String result was
        // dropped.
        assertEquals("", sheet.findViewById<android.widget.EditText>(R.id.editTextBarcode).text.toString())
        assertEquals(R.id.bottom_sheet_license_barcode_car_debt_info, host.navController.currentDestination?.id)

        // A NavModelBarcodeResult under the same key fills the barcode and goes on to the debt
        // page without any tap.
        results.setResult("key_barcode_scanner", com.prisalin.navigation.model.barcode.NavModelBarcodeResult("7654321", com.prisalin.navigation.model.barcode.NavModelBarcodeFormat.CODE_128))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.car_debt_web_view })
        assertEquals(listOf("151012345" to "7654321"), savedBarcodes())
    }

    /** The sheet of type [T] once shown over the landing. */
    private inline fun <reified T : androidx.fragment.app.Fragment> sheet(host: androidx.navigation.fragment.NavHostFragment): android.view.View {
        lateinit var view: android.view.View
        // The failure message names the expected sheet and the current destination's label, or its
        // id when there is no label.
        assertTrue("${T::class.simpleName} at ${host.navController.currentDestination?.label ?: host.navController.currentDestination?.id}", Launch.idleUntil {
            host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view?.also { view = it } != null
        })
        return view
    }

    /** The plate of its entry sheet. */
    private fun entryPlate(host: androidx.navigation.fragment.NavHostFragment) =
        sheet<com.prisalin.carDebtInfo.plate.BottomSheetLicensePlateCarDebtInfo>(host).findViewById<com.prisalin.app.android.view_plate.ViewPlate>(R.id.plateView)

    /** The plate's letter picked on the entry sheet's keyboard, whose keys are the config's letters (codes 10 to 19). */
    private fun pickLetter(host: androidx.navigation.fragment.NavHostFragment, title: String) {
        val keys = sheet<com.prisalin.carDebtInfo.plate.BottomSheetLicensePlateCarDebtInfo>(host).findViewById<RecyclerView>(R.id.keyboard)
        // Polls in 20 ms looper steps until exactly ten keys are laid out, one per letter code
        // from 10 to 19.
        assertTrue(Launch.idleUntil { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); keys.childCount == 10 })
        // single() fails if no key, or more than one key, carries the title.
        Launch.tap((0 until keys.childCount).map(keys::getChildAt).single { (it as android.widget.TextView).text == title })
    }

    /** The entry sheet's inquiry, asked without a barcode: the plate's debt page. */
    private fun inquire(host: androidx.navigation.fragment.NavHostFragment) {
        // The entry sheet's inquiry opens the barcode sheet, and the sheet lookup on the next line
        // waits for that sheet.
        Launch.tap(sheet<com.prisalin.carDebtInfo.plate.BottomSheetLicensePlateCarDebtInfo>(host).findViewById<android.view.View>(R.id.buttonInquiry))
        Launch.tap(sheet<BottomSheetLicenseBarcodeCarDebtInfo>(host).findViewById<android.view.View>(R.id.buttonInquiryWithoutBarcode))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.car_debt_web_view })
    }

    @Test
    fun `a new plate typed from the landing is saved, and its edit from its sheet saves it under the new number`() {
        val host = landing()
        landingLoaded(host)
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.buttonNewPlate))
        val typed = entryPlate(host)
        typed.findViewById<android.widget.EditText>(R.id.edit_text_plate_first_part).setText("12")
        pickLetter(host, "حرف 10")
        typed.findViewById<android.widget.EditText>(R.id.edit_text_plate_third_part).setText("345")
        typed.findViewById<android.widget.EditText>(R.id.edit_text_plate_forth_part).setText("67")
        inquire(host)
        // Saved with a null barcode because the inquiry skipped it; the number joins the parts
        // with the letter's code, so "12" + "10" + "345" + "67" gives 121034567.
        assertEquals(listOf("121034567" to null), savedBarcodes())

        // Pops back to the landing and keeps it on the stack, so its list and plate row can be
        // reached again.
        host.navController.popBackStack(R.id.fragment_main_car_debt_info, false)
        Launch.tap(plateRow(host).findViewById<android.view.View>(R.id.buttonRemovePlate))
        Launch.tap(sheet<BottomSheetDeletePlateCarDebtInfo>(host).findViewById<android.view.View>(R.id.buttonEditPlate))
        // the edit opens with the saved plate's parts; another letter picked
        val edited = entryPlate(host)
        // PlateInfo holds the letter as its code "10", not the key's title.
        assertEquals(com.prisalin.app.android.view_plate.PlateInfo("12", "10", "345", "67"), edited.plateInfo)
        pickLetter(host, "حرف 11")
        inquire(host)
        // the same plate (by its id), now under the new number
        assertEquals(listOf("121134567" to null), savedBarcodes())
    }

    @Test
    fun `a saved plate's removal from its sheet empties the landing's list`() {
        val host = landing()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainCarDebtInfo })
        val list = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        inquiry("131012345").saveAndInquiry()
        Launch.tap(plateRow(host).findViewById<android.view.View>(R.id.buttonRemovePlate))
        lateinit var sheet: BottomSheetDeletePlateCarDebtInfo
        assertTrue(Launch.idleUntil {
            host.childFragmentManager.fragments.filterIsInstance<BottomSheetDeletePlateCarDebtInfo>().firstOrNull()?.also { sheet = it }?.view != null
        })
        // the sheet's delete button calls this with its plate (a listener expression with an argument)
        ViewModelProvider(sheet)[ViewModelDeletePlateCarDebtInfo::class.java]
            .onDeletePlate(BottomSheetDeletePlateCarDebtInfoArgsOf(sheet).plateDetails)
        assertTrue(Launch.idleUntil { list.adapter!!.itemCount == 0 })
        // Waits for the list to empty and then for the sheet to leave the fragment manager.
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.none { it is BottomSheetDeletePlateCarDebtInfo } })
    }

    @Test
    fun `a plate number that is not nine characters is refused and nothing is saved`() {
        val host = landing()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainCarDebtInfo })
        // A three-character number breaks the nine-character rule; the ERROR status and the empty
        // list show that nothing was saved.
        val inquiry = inquiry("123")
        inquiry.saveAndInquiry()
        assertTrue(Launch.idleUntil { inquiry.upsertResult.value?.status == Resource.Status.ERROR })
        assertEquals(0, Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
