/*
 * Exercises the toll feature against one backend shared by every test in the class. It goes first
 * through the use cases, the repository and the payment gateway, then through the view models, and
 * then through the screens under a nav host. Because the backend lives for the whole class, each
 * test sets the wallet balance itself and uses its own plate number, and the empty-landing test
 * clears the vehicles first. Each plate's debt comes from the backend's rule for its number,
 * worked out in the comment above the plate. A payoff only creates an SDK ticket; posting that
 * ticket to the backend's wallet endpoint is what charges the wallet and settles the tolls.
 */
package com.prisalin.toll

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import ax.AddPlateUseCase
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.backend.Backend
import com.prisalin.backend.CASHBACK_USED
import com.prisalin.backend.TOLLS_CAMPAIGN
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.cashbackstatus.ui.dialogCashBack.DialogCashBackStatus
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.RequestTollCreateDomain
import com.prisalin.mini_domain.model.toll.TollState
import com.prisalin.mini_domain.usecase.toll.UseCaseTolls
import com.prisalin.toll.ui.add.BottomSheetAddPlate
import com.prisalin.toll.ui.add.ViewModelAddPLate
import com.prisalin.app.android.view_plate.ViewPlate
import android.widget.EditText
import com.prisalin.toll.ui.main.ViewModelMainToll
import com.prisalin.toll.ui.main.removePlate.BottomSheetTollRemovePlate
import cv.TollApiService
import navigation.PlateDetailsResult
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import zw.AddTollScheduleUseCase
import zw.TollMainRepository
import zw.TollPaymentGateway

/** Tolls through the toll service the app's Koin graph builds, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TollTest {
    /**
     * One backend serves the class: it starts before the first test and stops after the last, so
     * state left by one test is seen by the next.
     */
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Launch.startBackend()
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            // The base URL property is cleared after the backend stops, so it does not reach later
            // test classes.
            System.clearProperty("prisalin.api.base.url")
        }
    }

    // the device's settings and key store, which the app's token store reads
    @Before
    fun device() = Launch.deviceSettings()

    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    /**
     * Resolved from Koin on each use, because Koin is stopped after every test and started anew.
     */
    private val service get() = GlobalContext.get().get<TollApiService>()

    /** The last value of a LiveData once it is no longer loading. */
    private fun <T> LiveData<Resource<T>>.result(): Resource<T> {
        // Observed so that the LiveData is active; the updates themselves are ignored.
        observeForever { }
        // Polls for up to 10 seconds, running the main looper every 20 ms. Past the deadline it
        // returns whatever value is there, which may still be LOADING, and a null value makes the
        // !! below throw.
        val deadline = System.currentTimeMillis() + 10_000
        while ((value == null || value!!.status == Resource.Status.LOADING) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return value!!
    }

    /** Waits for [done], the main looper's frames drawn meanwhile. */
    private fun idle(done: () -> Boolean) = Launch.idleUntil { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); done() }

    /**
     * Loads the toll config first, then passes its data to UseCaseTolls to get the plates. Each
     * call reads the backend afresh, and runBlocking drives the suspending invoke.
     */
    private fun tolls() = runBlocking { UseCaseTolls(service)(TollMainRepository(service).loadConfig(Unit).result().data!!) }

    @Test
    fun `a plate added is listed with its tolls, whose payoff is a payment ticket that settles them when paid`() {
        backend.state.values[WALLET_BALANCE] = 100_000L
        // "121034567": passages from its last digit (7 % 4 + 1 = 4), 10,000 + 5,000 a digit each
        val added = runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain("121034567", "my car")).last() }
        assertEquals(Resource.Status.SUCCESS, added.status)

        val plate = tolls().data!!.single { it.plateNo == "121034567" }
        assertEquals("121034567", plate.plateNo)
        // The plate number splits into parts of 2, 2, 3 and 2 digits.
        assertEquals(listOf("12", "10", "345", "67"), listOf(plate.first, plate.second, plate.third, plate.forth))
        // The plate's 4 passages total 60,000.
        assertEquals(60_000L, plate.amountDept)
        assertEquals(TollState.PAY_ABLE, plate.state)

        // details holds the bills in nested lists, and every one of them goes into the payoff.
        val billIds = plate.details.flatten().map { it.billId }
        val paid = TollPaymentGateway(service).createPayoff(RequestTollCreateDomain(plate.vehicleCode, plate.plateNo, billIds)).result()
        assertEquals(Resource.Status.SUCCESS, paid.status)
        // the payment SDK's ticket for their sum: nothing is charged or settled until it is paid
        assertEquals(100_000L, backend.state.values[WALLET_BALANCE])
        // The debt is still the full 60,000.
        assertEquals(60_000L, tolls().data!!.single { it.plateNo == "121034567" }.amountDept)
        val request = Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"${paid.data!!.ticket}\"}".toRequestBody("application/json".toMediaType())).build()
        // Posting the ticket to the backend's wallet endpoint is what charges the wallet.
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
        // 100,000 - 60,000 = 40,000.
        assertEquals(40_000L, backend.state.values[WALLET_BALANCE])

        val settled = tolls().data!!.single { it.plateNo == "121034567" }
        assertEquals(0L, settled.amountDept)
        // The plate list reports the wallet balance as it stands after the payment.
        assertEquals(40_000L, settled.walletBalance)
        assertEquals(TollState.NO_DEPT, settled.state)
    }

    @Test
    fun `an auto-paid plate's state follows its debt and the wallet, and an unknown plate is refused`() {
        // "131099996": 3 passages, 15,000 + 25,000 + 15,000
        val plateNo = "131099996"
        // Asks for an auto-pay schedule for a plate that has not been added yet.
        val schedule = runBlocking { AddTollScheduleUseCase(service).execute(RequestAddTollScheduleDomain(plateNo)).last() }
        assertEquals(Resource.Status.ERROR, schedule.status) // no such plate yet

        runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain(plateNo)).last() }
        runBlocking { AddTollScheduleUseCase(service).execute(RequestAddTollScheduleDomain(plateNo)).last() }
        // The debt is 15,000 + 25,000 + 15,000 = 55,000, so a wallet that exactly covers it gives
        // AUTO_PAY.
        backend.state.values[WALLET_BALANCE] = 55_000L
        assertEquals(TollState.AUTO_PAY, tolls().data!!.single { it.plateNo == plateNo }.state)
        // One rial short of the debt turns the state to AUTO_PAY_CASH_LOW.
        backend.state.values[WALLET_BALANCE] = 54_999L
        assertEquals(TollState.AUTO_PAY_CASH_LOW, tolls().data!!.single { it.plateNo == plateNo }.state)

        // A payoff for vehicle code 1 and an unknown plate is refused, and the wallet is left
        // untouched.
        val unknown = TollPaymentGateway(service).createPayoff(RequestTollCreateDomain(1, "991099999", null)).result()
        assertEquals(Resource.Status.ERROR, unknown.status)
        assertEquals(54_999L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `the add-plate view model sends a whole plate only, which is then listed under its name`() {
        val viewModel = ViewModelAddPLate(AddPlateUseCase(service))
        // Observed so that the validity LiveData computes its value.
        viewModel.isPlateValid.observeForever { }
        viewModel.setPlateInfo(PlateInfo("14", "10", "25", "36")) // the third part is short
        assertEquals(false, viewModel.isPlateValid.value)
        // An invalid plate sends nothing, so the result stays null.
        viewModel.addNewPlate("car")
        ShadowLooper.idleMainLooper()
        assertEquals(null, viewModel.addPlateResult.value)

        // A whole plate; its number is the parts joined: "14" + "10" + "253" + "36" = "141025336".
        viewModel.setPlateInfo(PlateInfo("14", "10", "253", "36"))
        assertEquals(true, viewModel.isPlateValid.value)
        viewModel.addNewPlate("car")
        // Waits for the add request to succeed before the list is read.
        assertEquals(Resource.Status.SUCCESS, viewModel.addPlateResult.result().status)
        assertEquals("car", tolls().data!!.single { it.plateNo == "141025336" }.title)
    }

    @Test
    fun `the toll landing's view model loads the config, then a row a plate with its debt and colours`() {
        backend.state.values[WALLET_BALANCE] = 0L
        // "151077770": one passage, 10,000 + 5,000 x 1
        runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain("151077770")).last() }
        // the analytics module's user agent and device id, which Robolectric leaves unset
        System.setProperty("http.agent", "Robolectric")
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The device id that the analytics module reads is set to "device-1".
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        val viewModel = GlobalContext.get().get<ViewModelMainToll>()
        val config = viewModel.getTollConfigResult().result()
        assertEquals(Resource.Status.SUCCESS, config.status)

        // The plates are loaded with the config just received, and this plate's row is then found
        // among them.
        viewModel.getTollsData(config.data!!)
        val row = viewModel.getTollsDataResult().result().data!!.single { it.plateNo == "151077770" }
        // One passage: 10,000 + 5,000 x 1 = 15,000.
        assertEquals(15_000L, row.amountDept)
        assertEquals(TollState.PAY_ABLE, row.state)
        assertEquals("FFFFFF", row.color) // the config's entry for the plate's letter code "10"
    }

    /** A navigator that records the screens it is asked for instead of showing them. */
    class ScreenNavigator(private val name: String) : Navigator<NavDestination>() {
        /**
         * Each destination is a plain NavDestination under the navigator's name.
         */
        override fun createDestination() = NavDestination(name)
        /**
         * Returning the destination makes NavController treat it as shown, while nothing is drawn.
         */
        override fun navigate(destination: NavDestination, args: android.os.Bundle?, navOptions: NavOptions?, extras: Extras?) = destination
        /**
         * Reports every pop as done, so the back stack can shrink.
         */
        override fun popBackStack() = true
    }

    @Test
    fun `home's toll feature opens the toll landing, which shows each plate with its debt, and a plate's options remove it`() {
        backend.state.values[WALLET_BALANCE] = 0L
        // "161012343": 4 passages (3 % 4 + 1), 10,000 each + 5,000 x (1 + 6 + 1 + 0)
        runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain("161012343", "family car")).last() }
        // the analytics back ends are outside services
        loadKoinModules(module {
            // A tracker that drops every tag, registered under each named qualifier so that
            // anything needing one of them resolves.
            val tracker = object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} }
            listOf("firebase", "analytics", "insider").forEach { single<AnalyticsTracker>(named(it)) { tracker } }
        })

        // A bare controller whose "fragment" and "dialog" navigators only record. They are added
        // before setGraph, which needs a navigator for each kind of destination it inflates.
        val homeTab = NavController(org.robolectric.RuntimeEnvironment.getApplication()).apply {
            listOf("fragment", "dialog").forEach { navigatorProvider.addNavigator(it, ScreenNavigator(it)) }
            setGraph(R.navigation.nav_graph_home)
        }
        val home = GlobalContext.get().get<ViewModelHome>()
        home.appFeatures.observeForever { }
        // Waits for the home features to load.
        assertTrue(idle { home.appFeatures.value?.data != null })
        // Clicks the feature whose uid is "toll".
        home.onFeatureClicked(home.appFeatures.value!!.data!!.allFeatures.first { it.uid == "toll" })
        // getContentIfNotHandled hands the event out once, and its Directions are followed on the
        // bare controller.
        homeTab.navigate((home.navigationEvents.value?.getContentIfNotHandled() as PlateDetailsResult.Directions).directions)
        // Following the toll feature lands on the home graph's toll landing.
        assertEquals(R.id.fragmentMainToll, homeTab.currentDestination?.id)

        // the toll graph in a nav host, as the home tab's host shows it
        val host = Launch.behindChecks(R.id.fragmentMainToll, graph = R.navigation.nav_graph_toll)
        val activity = host.requireActivity()
        val plates = activity.findViewById<RecyclerView>(R.id.rvPlates)
        assertTrue(idle { plates.childCount > 0 })
        // The row shows the plate's parts spaced out: "161012343" appears as "16 10 123 43".
        val row = (0 until plates.childCount).map(plates::getChildAt)
            .single { it.findViewById<TextView>(R.id.textViewPlate).text.toString() == "16 10 123 43" }
        assertEquals("family car", row.findViewById<TextView>(R.id.textViewTitle).text.toString())
        // 4 x 10,000 + 5,000 x (1 + 6 + 1 + 0) = 80,000, grouped the way the current locale
        // formats it.
        assertEquals(String.format("%,d", 80_000), row.findViewById<TextView>(R.id.textViewAmount).text.toString())
        // payGlobal is visible while this debt is listed.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.payGlobal).visibility)

        // the row's options open the plate's sheet, whose removal takes the plate off the landing
        Launch.tap(row.findViewById<View>(R.id.imageButtonSettings))
        // The row's options open the remove sheet.
        assertTrue(idle { host.navController.currentDestination?.id == R.id.bottomSheetTollRemovePlate })
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BottomSheetTollRemovePlate>().single()
        Launch.tap(sheet.requireView().findViewById<View>(R.id.buttonRemove))
        // After the removal the controller is back on the landing.
        assertTrue(idle { host.navController.currentDestination?.id == R.id.fragmentMainToll })
        // The service no longer lists the plate.
        assertTrue(idle { tolls().data!!.none { it.plateNo == "161012343" } })
    }

    @Test
    fun `a first plate added from the empty toll landing with its letter and name is listed with its debt`() {
        backend.state.values[WALLET_BALANCE] = 0L
        // Clears the plates left in the shared backend by earlier tests.
        backend.state.values.remove("vehicles") // no plate yet
        val host = Launch.behindChecks(R.id.fragmentMainToll, graph = R.navigation.nav_graph_home)
        val activity = host.requireActivity()
        // the landing's add button leads to the plate sheet, once the config is in
        assertTrue(idle { activity.findViewById<RecyclerView>(R.id.rvPlates)?.adapter != null })
        Launch.tap(activity.findViewById<View>(R.id.addNewPlate))
        assertTrue(idle { host.navController.currentDestination?.id == R.id.bottomSheetAddPlate })
        // The sheet is the add-plate bottom sheet, found in the host's child fragments.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BottomSheetAddPlate>().single().requireView()
        // the parts typed, the letter picked from the sheet's keyboard (the config's codes 10 to 19)
        val plate = sheet.findViewById<ViewPlate>(R.id.viewPlate)
        plate.findViewById<EditText>(R.id.edit_text_plate_first_part).setText("17")
        val keys = sheet.findViewById<RecyclerView>(R.id.recyclerViewPlateChars)
        // Waits until all ten letter keys are laid out.
        assertTrue(idle { keys.childCount == 10 })
        // The key picked here makes the plate's second part "12", as checked below.
        val key = (0 until keys.childCount).map(keys::getChildAt).single { (it as TextView).text == "حرف 12" }
        Launch.tap(key)
        plate.findViewById<EditText>(R.id.edit_text_plate_third_part).setText("345")
        plate.findViewById<EditText>(R.id.edit_text_plate_forth_part).setText("62")
        assertEquals(PlateInfo("17", "12", "345", "62"), plate.plateInfo)
        sheet.findViewById<EditText>(R.id.editTextPlateTitle).setText("work van")
        // The button view wraps a materialButton, which takes the tap.
        Launch.tap(sheet.findViewById<View>(R.id.buttonAddPlate).findViewById<View>(R.id.materialButton))

        // added, the landing offers auto-pay for it; confirmed, the landing lists it with its debt
        // ("171234562": 3 passages, 10,000 each + 5,000 x (1 + 7 + 1))
        assertTrue(idle { tolls().data!!.any { it.plateNo == "171234562" } })
        // The title typed in the sheet was saved with the plate.
        assertEquals("work van", tolls().data!!.single { it.plateNo == "171234562" }.title)
        // the landing waits half a second before it opens the sheet
        assertTrue(idle { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); host.navController.currentDestination?.id == R.id.bottomSheetAutoPay })
        // The newest fragment is the auto-pay sheet, and its confirm turns auto-pay on.
        Launch.tap(host.childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.buttonConfirm).findViewById<View>(R.id.materialButton))
        // With a wallet of 0 and a debt of 3 x 10,000 + 5,000 x (1 + 7 + 1) = 75,000, auto-pay
        // shows as cash-low.
        assertTrue(idle { tolls().data!!.single { it.plateNo == "171234562" }.state == TollState.AUTO_PAY_CASH_LOW })
        val plates = activity.findViewById<RecyclerView>(R.id.rvPlates)
        // Waits for the landing's list to show the new row.
        assertTrue(idle {
            (0 until plates.childCount).any { plates.getChildAt(it).findViewById<TextView>(R.id.textViewPlate).text.toString() == "17 12 345 62" }
        })
        val row = (0 until plates.childCount).map(plates::getChildAt)
            .single { it.findViewById<TextView>(R.id.textViewPlate).text.toString() == "17 12 345 62" }
        // The row shows the 75,000 debt, grouped.
        assertEquals(String.format("%,d", 75_000), row.findViewById<TextView>(R.id.textViewAmount).text.toString())
    }

    @Test
    fun `a plate's options turn its auto-pay on and rename it, and the landing then shows its debt paid automatically`() {
        // A wallet of 1,000,000 covers this plate's debt, so auto-pay ends as AUTO_PAY and not
        // cash-low.
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain("191045672", "taxi")).last() }
        val host = Launch.behindChecks(R.id.fragmentMainToll, graph = R.navigation.nav_graph_home)
        val activity = host.requireActivity()
        // Returns the row's state text, or null while the list or the row is missing.
        fun state(): String? = activity.findViewById<RecyclerView>(R.id.rvPlates)?.run {
            (0 until childCount).map(::getChildAt).singleOrNull { it.findViewById<TextView>(R.id.textViewPlate).text.toString() == "19 10 456 72" }
        }?.findViewById<TextView>(R.id.textViewState)?.text?.toString()
        // Waits for the row's state label as it reads before auto-pay.
        assertTrue(idle { state() == "مبلغ بدهی" })

        // the row's options: the auto-pay switch on, confirmed, the sheet closes and the landing reloads
        val row = activity.findViewById<RecyclerView>(R.id.rvPlates).run { (0 until childCount).map(::getChildAt) }
            .single { it.findViewById<TextView>(R.id.textViewPlate).text.toString() == "19 10 456 72" }
        Launch.tap(row.findViewById<View>(R.id.imageButtonSettings))
        assertTrue(idle { host.navController.currentDestination?.id == R.id.bottomSheetTollRemovePlate })
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BottomSheetTollRemovePlate>().single().requireView()
        // Turns the switch on.
        Launch.tap(sheet.findViewById<android.widget.CompoundButton>(R.id.switchSchedule))
        sheet.findViewById<EditText>(R.id.editTextCarName).setText("night taxi")
        Launch.tap(sheet.findViewById<View>(R.id.buttonConfirm).findViewById<View>(R.id.materialButton))
        assertTrue(idle { host.navController.currentDestination?.id == R.id.fragmentMainToll })
        // The main looper is run for an extra 20 ms on each round until the row shows its auto-pay
        // label.
        assertTrue(idle { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); state() == "خودکار · بدهی در حال پرداخت" })
        assertEquals(TollState.AUTO_PAY, tolls().data!!.single { it.plateNo == "191045672" }.state)
        // The rename reaches the service.
        assertTrue(idle { tolls().data!!.single { it.plateNo == "191045672" }.title == "night taxi" })
    }

    @Test
    fun `turning off an auto-pay the service no longer has shows the service's error on the plate's options`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain("201045673", "van")).last() }
        // Auto-pay is already on before the landing opens, so the switch starts checked.
        runBlocking { AddTollScheduleUseCase(service).execute(RequestAddTollScheduleDomain("201045673")).last() }
        val host = Launch.behindChecks(R.id.fragmentMainToll, graph = R.navigation.nav_graph_home)
        val activity = host.requireActivity()
        fun row() = activity.findViewById<RecyclerView>(R.id.rvPlates)?.run { (0 until childCount).map(::getChildAt) }
            ?.singleOrNull { it.findViewById<TextView>(R.id.textViewPlate).text.toString() == "20 10 456 73" }
        assertTrue(idle { row() != null })
        Launch.tap(row()!!.findViewById<View>(R.id.imageButtonSettings))
        assertTrue(idle { host.navController.currentDestination?.id == R.id.bottomSheetTollRemovePlate })
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BottomSheetTollRemovePlate>().single().requireView()
        val autoPay = sheet.findViewById<android.widget.CompoundButton>(R.id.switchSchedule)
        assertTrue(autoPay.isChecked)
        // the auto-pay is ended meanwhile elsewhere (another device); turned off here, the service refuses
        OkHttpClient().newCall(Request.Builder().url(backend.url + "tolls/schedules/201045673").delete().build()).execute().use { assertEquals(200, it.code) }
        // The switch is turned off here and then confirmed.
        Launch.tap(autoPay)
        Launch.tap(sheet.findViewById<View>(R.id.buttonConfirm).findViewById<View>(R.id.materialButton))
        // The service's error text is looked for anywhere in the sheet's window.
        assertTrue(idle { "no such schedule" in Launch.texts(sheet.rootView) })
    }

    @Test
    fun `the landing's campaign button shows the user's usage of the tolls' cash-back campaign`() {
        // The campaign is enabled, with its title and type 2.
        backend.state.values[TOLLS_CAMPAIGN] = mapOf("isEnable" to true, "title" to "Tolls cash-back", "type" to 2)
        // The used count for type 2, stored under a key made from CASHBACK_USED and the type.
        backend.state.values[CASHBACK_USED + 2] = 4
        val host = Launch.behindChecks(R.id.fragmentMainToll, graph = R.navigation.nav_graph_home)
        val button = host.requireActivity().findViewById<TextView>(R.id.bottomCastActionButton)
        // Waits until the button is visible and shows the campaign's title.
        assertTrue(idle { button.visibility == View.VISIBLE && button.text.toString() == "Tolls cash-back" })
        Launch.tap(button)
        assertTrue(idle { host.navController.currentDestination?.id == R.id.dialog_cash_back_status })
        val status = host.childFragmentManager.fragments.filterIsInstance<DialogCashBackStatus>().single()
        // Returns an empty string while the view or the text is missing.
        fun text(id: Int) = status.view?.findViewById<TextView>(id)?.text?.toString().orEmpty()
        assertTrue(idle { text(R.id.textViewTopMessage).isNotEmpty() })
        // The top message carries the count 4 from the backend; the title is the campaign's.
        assertEquals(listOf("4 از 10 بار", "Tolls cash-back"), listOf(text(R.id.textViewTopMessage), text(R.id.textViewTitle)))
    }

    @Test
    fun `a plate's tolls, opened from the landing, are sorted by date, and the chosen ones are paid through the payment SDK`() {
        backend.state.values[WALLET_BALANCE] = 100_000L
        // "181023453": 4 passages (3 % 4 + 1), gates 1 and 2 a day after 3 and 4: 15,000, 50,000, 15,000, 10,000
        runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain("181023453")).last() }
        val host = Launch.behindChecks(R.id.fragmentMainToll, graph = R.navigation.nav_graph_home)
        // No-op trackers are registered under "insider" and "adtrace".
        loadKoinModules(module {
            val tracker = object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} }
            listOf("insider", "adtrace").forEach { single<AnalyticsTracker>(named(it)) { tracker } }
        })
        val activity = host.requireActivity()
        // Returns only the rows attached to the list at that moment.
        fun rows(id: Int): List<View> = activity.findViewById<RecyclerView>(id)
            .run { (0 until childCount).map(::getChildAt) }
        fun gates(): List<String> = rows(R.id.rvList).map { it.findViewById<TextView>(R.id.textViewGateway).text.toString() }

        // the plate's row opens its tolls, the newest first
        assertTrue(idle { (activity.findViewById<RecyclerView>(R.id.rvPlates)?.childCount ?: 0) > 0 })
        Launch.tap(rows(R.id.rvPlates).single { it.findViewById<TextView>(R.id.textViewPlate).text.toString() == "18 10 234 53" })
        assertTrue(idle { host.navController.currentDestination?.id == R.id.fragmentTollList && gates().size == 4 })
        // Newest first: gates 1 and 2 are a day later than gates 3 and 4.
        assertEquals(listOf("gate 1", "gate 2", "gate 3", "gate 4"), gates())

        // the sort button opens the sheet, whose oldest first orders the list so and closes
        Launch.tap(activity.findViewById<View>(R.id.tollFilter))
        assertTrue(idle { host.navController.currentDestination?.id == R.id.bottomSheetTollSelectSort })
        // The sort sheet's root view is itself the list of sorts.
        val sorts = host.childFragmentManager.fragments.last().requireView() as RecyclerView
        assertTrue(idle { sorts.childCount > 0 })
        Launch.tap((0 until sorts.childCount).map { sorts.getChildAt(it) as TextView }.single { it.text == activity.getString(R.string.toll_sort_oldest) })
        assertTrue(idle { host.navController.currentDestination?.id == R.id.fragmentTollList })
        // Oldest first gives gates 3 and 4, then gates 1 and 2.
        assertTrue(idle { gates() == listOf("gate 3", "gate 4", "gate 1", "gate 2") })

        // pay with none chosen stays; gates 2 and 3 chosen (4 chosen and let go), pay opens the confirm with them
        val list = Launch.shown(host)!!
        Launch.tap(list.requireView().findViewById<View>(R.id.buttonPay))
        // One idle round, since the condition holds from the start.
        idle { true }
        // With nothing chosen, pay does not navigate.
        assertEquals(R.id.fragmentTollList, host.navController.currentDestination?.id)
        fun tap(gate: String) { Launch.tap(rows(R.id.rvList).single { it.findViewById<TextView>(R.id.textViewGateway).text == gate }); idle { true } }
        // Gate 4 is tapped twice, which unchooses it and leaves gates 2 and 3.
        listOf("gate 2", "gate 3", "gate 4", "gate 4").forEach(::tap)
        Launch.tap(list.requireView().findViewById<View>(R.id.buttonPay))
        assertTrue(idle { (Launch.shown(host) as? com.prisalin.toll.ui.confirm.FragmentTollPaymentConfirm)?.view != null })
        // The chosen tolls are listed in the list's current order, oldest first.
        assertEquals(listOf("gate 3", "gate 2"), rows(R.id.recyclerViewTolls).map { it.findViewById<TextView>(R.id.textViewGateway).text.toString() })

        // the confirm's pay asks the payoff's ticket for their sum, which starts the payment SDK; paid, they are settled
        val confirm = Launch.shown(host)!!
        Launch.tap(confirm.requireView().findViewById<View>(R.id.buttonPay).findViewById<View>(R.id.materialButton))
        val app = shadowOf(activity.application)
        var started: android.content.Intent? = null
        // nextStartedActivity takes each started intent off the queue, so the first one carrying
        // "sdkTicket" is kept in started rather than looked for again.
        assertTrue(idle { (started ?: app.nextStartedActivity?.takeIf { it.hasExtra("sdkTicket") }?.also { started = it }) != null })
        val ticket = started!!.getStringExtra("sdkTicket")!!
        @Suppress("UNCHECKED_CAST")
        val purchases = backend.state.values[com.prisalin.backend.SDK_PURCHASES] as Map<String, com.prisalin.backend.Purchase>
        // Gates 2 and 3: 50,000 + 15,000 = 65,000.
        assertEquals(65_000L, purchases.getValue(ticket).amount)
        // The wallet is not charged yet.
        assertEquals(100_000L, backend.state.values[WALLET_BALANCE])
        val request = Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
        // 100,000 - 65,000 = 35,000.
        assertEquals(35_000L, backend.state.values[WALLET_BALANCE])
        // Gates 1 and 4 remain unpaid: 15,000 + 10,000 = 25,000.
        assertEquals(25_000L, tolls().data!!.single { it.plateNo == "181023453" }.amountDept)
    }

    @Test
    fun `a second plate's tolls, opened after the first plate's are paid, are its own and are paid`() {
        // Enough for both plates: 40,000 + 60,000 = 100,000.
        backend.state.values[WALLET_BALANCE] = 200_000L
        // "221012341": 2 passages, 20,000 each; "231056782": 3 passages, 20,000, 25,000 and 15,000
        listOf("221012341", "231056782").forEach { runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain(it)).last() } }
        val host = Launch.behindChecks(R.id.fragmentMainToll, graph = R.navigation.nav_graph_home)
        loadKoinModules(module {
            val tracker = object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} }
            listOf("insider", "adtrace").forEach { single<AnalyticsTracker>(named(it)) { tracker } }
        })
        val activity = host.requireActivity()
        val app = shadowOf(activity.application)
        fun rows(id: Int): List<View> = activity.findViewById<RecyclerView>(id)
            .run { (0 until childCount).map(::getChildAt) }
        // Returns null when the plate's row is not shown.
        fun plateRow(plate: String) = rows(R.id.rvPlates).singleOrNull { it.findViewById<TextView>(R.id.textViewPlate).text.toString() == plate }
        fun gates(): List<String> = rows(R.id.rvList).map { it.findViewById<TextView>(R.id.textViewGateway).text.toString() }

        // a plate's row opens its tolls; all chosen, pay and the confirm's pay start the payment SDK, whose ticket is paid
        fun payAll(plate: String, expected: List<String>): Long {
            // Starts only from the landing, once the plate's row is shown.
            assertTrue(idle { host.navController.currentDestination?.id == R.id.fragmentMainToll && plateRow(plate) != null })
            Launch.tap(plateRow(plate)!!)
            assertTrue(idle { host.navController.currentDestination?.id == R.id.fragmentTollList && gates().isNotEmpty() })
            // The list must match exactly, so another plate's tolls would fail the check.
            assertEquals(expected, gates())
            // Every row is tapped so that all are chosen, and the rows are fetched again before
            // each tap.
            rows(R.id.rvList).indices.forEach { Launch.tap(rows(R.id.rvList)[it]); idle { true } }
            Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.buttonPay))
            assertTrue(idle { (Launch.shown(host) as? com.prisalin.toll.ui.confirm.FragmentTollPaymentConfirm)?.view != null })
            Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.buttonPay).findViewById<View>(R.id.materialButton))
            var ticket: String? = null
            // Same queue rule as above: the ticket is kept once found.
            assertTrue(idle { (ticket ?: app.nextStartedActivity?.getStringExtra("sdkTicket")?.also { ticket = it }) != null })
            @Suppress("UNCHECKED_CAST")
            val amount = (backend.state.values[com.prisalin.backend.SDK_PURCHASES] as Map<String, com.prisalin.backend.Purchase>).getValue(ticket!!).amount
            val request = Request.Builder().url(backend.url + "sdk/pay/wallet")
                .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()
            OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
            // Returns the amount the backend recorded for the ticket.
            return amount
        }

        // 2 x 20,000 = 40,000.
        assertEquals(40_000L, payAll("22 10 123 41", listOf("gate 1", "gate 2")))
        // back from the confirm and the list to the landing; the second plate's list is its own
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle { true } }
        // 20,000 + 25,000 + 15,000 = 60,000.
        assertEquals(60_000L, payAll("23 10 567 82", listOf("gate 1", "gate 2", "gate 3")))
        // 200,000 - 40,000 - 60,000 = 100,000.
        assertEquals(100_000L, backend.state.values[WALLET_BALANCE])
        // Both plates are fully settled.
        assertEquals(listOf(0L, 0L), listOf("221012341", "231056782").map { p -> tolls().data!!.single { it.plateNo == p }.amountDept })
    }
}
