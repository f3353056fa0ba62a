package com.prisalin.toll

import androidx.lifecycle.LiveData
import ax.AddPlateUseCase
import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.backend.Backend
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.RequestTollCreateDomain
import com.prisalin.mini_domain.model.toll.TollState
import com.prisalin.mini_domain.usecase.toll.UseCaseTolls
import com.prisalin.toll.ui.add.ViewModelAddPLate
import com.prisalin.toll.ui.main.ViewModelMainToll
import cv.TollApiService
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import zw.AddTollScheduleUseCase
import zw.TollMainRepository
import zw.TollPaymentGateway

/** Tolls through the toll service the app's Koin graph builds, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TollTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            System.setProperty("prisalin.api.base.url", backend.url)
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty("prisalin.api.base.url")
        }
    }

    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    private val service get() = GlobalContext.get().get<TollApiService>()

    /** The last value of a LiveData once it is no longer loading. */
    private fun <T> LiveData<Resource<T>>.result(): Resource<T> {
        observeForever { }
        val deadline = System.currentTimeMillis() + 10_000
        while ((value == null || value!!.status == Resource.Status.LOADING) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return value!!
    }

    private fun tolls() = runBlocking { UseCaseTolls(service)(TollMainRepository(service).loadConfig(Unit).result().data!!) }

    @Test
    fun `a plate added is listed with its tolls, which a payoff settles from the wallet`() {
        backend.state.values[WALLET_BALANCE] = 100_000L
        // "121034567": passages from its last digit (7 % 4 + 1 = 4), 10,000 + 5,000 a digit each
        val added = runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain("121034567", "my car")).last() }
        assertEquals(Resource.Status.SUCCESS, added.status)

        val plate = tolls().data!!.single { it.plateNo == "121034567" }
        assertEquals("121034567", plate.plateNo)
        assertEquals(listOf("12", "10", "345", "67"), listOf(plate.first, plate.second, plate.third, plate.forth))
        assertEquals(60_000L, plate.amountDept)
        assertEquals(TollState.PAY_ABLE, plate.state)

        val billIds = plate.details.flatten().map { it.billId }
        val paid = TollPaymentGateway(service).createPayoff(RequestTollCreateDomain(plate.vehicleCode, plate.plateNo, billIds)).result()
        assertEquals(Resource.Status.SUCCESS, paid.status)
        assertEquals(40_000L, backend.state.values[WALLET_BALANCE])

        val settled = tolls().data!!.single { it.plateNo == "121034567" }
        assertEquals(0L, settled.amountDept)
        assertEquals(40_000L, settled.walletBalance)
        assertEquals(TollState.NO_DEPT, settled.state)
    }

    @Test
    fun `an auto-paid plate's state follows its debt and the wallet, and an unknown plate is refused`() {
        // "131099996": 3 passages, 15,000 + 25,000 + 15,000
        val plateNo = "131099996"
        val schedule = runBlocking { AddTollScheduleUseCase(service).execute(RequestAddTollScheduleDomain(plateNo)).last() }
        assertEquals(Resource.Status.ERROR, schedule.status) // no such plate yet

        runBlocking { AddPlateUseCase(service).execute(RequestAddPlateDomain(plateNo)).last() }
        runBlocking { AddTollScheduleUseCase(service).execute(RequestAddTollScheduleDomain(plateNo)).last() }
        backend.state.values[WALLET_BALANCE] = 55_000L
        assertEquals(TollState.AUTO_PAY, tolls().data!!.single { it.plateNo == plateNo }.state)
        backend.state.values[WALLET_BALANCE] = 54_999L
        assertEquals(TollState.AUTO_PAY_CASH_LOW, tolls().data!!.single { it.plateNo == plateNo }.state)

        val unknown = TollPaymentGateway(service).createPayoff(RequestTollCreateDomain(1, "991099999", null)).result()
        assertEquals(Resource.Status.ERROR, unknown.status)
        assertEquals(54_999L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `the add-plate view model sends a whole plate only, which is then listed under its name`() {
        val viewModel = ViewModelAddPLate(AddPlateUseCase(service))
        viewModel.isPlateValid.observeForever { }
        viewModel.setPlateInfo(PlateInfo("14", "10", "25", "36")) // the third part is short
        assertEquals(false, viewModel.isPlateValid.value)
        viewModel.addNewPlate("car")
        ShadowLooper.idleMainLooper()
        assertEquals(null, viewModel.addPlateResult.value)

        viewModel.setPlateInfo(PlateInfo("14", "10", "253", "36"))
        assertEquals(true, viewModel.isPlateValid.value)
        viewModel.addNewPlate("car")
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
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        val viewModel = GlobalContext.get().get<ViewModelMainToll>()
        val config = viewModel.getTollConfigResult().result()
        assertEquals(Resource.Status.SUCCESS, config.status)

        viewModel.getTollsData(config.data!!)
        val row = viewModel.getTollsDataResult().result().data!!.single { it.plateNo == "151077770" }
        assertEquals(15_000L, row.amountDept)
        assertEquals(TollState.PAY_ABLE, row.state)
        assertEquals("#FFFFFF", row.color) // the config's entry for the plate's letter code "10"
    }
}
