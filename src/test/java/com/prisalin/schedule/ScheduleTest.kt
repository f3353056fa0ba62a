package com.prisalin.schedule

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import calendarcore.CalendarInstance
import calendarutil.DateConverter
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.backend.Backend
import com.prisalin.backend.TOP_UPS
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.DetailItemTopUpPosition
import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.schedule.add.ViewModelBottomSheetAddSchedule
import com.prisalin.schedule.detail.FragmentScheduleDetail
import com.prisalin.schedule.list.ViewModelScheduleList
import com.prisalin.schedule.remove.DialogScheduleRemove
import com.prisalin.schedule.remove.ViewModelScheduleRemove
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import time.TimeValue

/** Top-up reminders (schedules): added, listed, removed through the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Launch.startBackend()
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty("prisalin.api.base.url")
        }
    }

    @After
    fun stopApp() = stopKoin()

    /** The value of a LiveData once it is no longer loading. */
    private fun <T> LiveData<Resource<T>>.result(): Resource<T> {
        observeForever { }
        Launch.idleUntil { value != null && value!!.status != Resource.Status.LOADING }
        return value!!
    }

    /** The add-schedule sheet's view model for a top-up, its date tomorrow + [days] at 10:30. */
    private fun addSheet(ticket: String, days: Int): ViewModelBottomSheetAddSchedule {
        // the analytics back ends are outside services
        loadKoinModules(module {
            single<AnalyticsTracker>(named("firebase")) { object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} } }
        })
        return GlobalContext.get().get<ViewModelBottomSheetAddSchedule> { parametersOf(ticket) }.apply {
            periods.result()
            account = DateConverter.fromMillis(CalendarInstance.getInstance(), System.currentTimeMillis() + days * 86_400_000L)
            reminder = TimeValue(10, 30, (10 * 60 + 30) * 60_000L)
        }
    }

    @Test
    fun `a top-up's daily reminder is added, listed with its number and amount, and removed`() {
        backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("cellNumber" to "09121234567", "amount" to 50_000L, "ticket" to "T100001"))
        val sheet = addSheet("T100001", 1)
        sheet.onPeriodSelected(PeriodEnum.DAILY.ordinal)
        sheet.firstRun.observeForever { }
        Launch.idleUntil { sheet.firstRun.value!!.isNotEmpty() }
        assertEquals(PeriodEnum.DAILY, sheet.selectedPeriod.value)
        sheet.addSchedule()
        assertEquals(Resource.Status.SUCCESS, sheet.addScheduleResult.result().status)

        val list = GlobalContext.get().get<ViewModelScheduleList>()
        list.loadSchedules()
        val schedule = list.result.result().data!!.schedule!!.single()
        assertEquals(sheet.firstRun.value, schedule.firstRun)
        assertEquals("09121234567", schedule.viewDetail.details[DetailItemTopUpPosition.CELL_NUMBER.pos]?.value)
        assertEquals("50000", schedule.viewDetail.details[DetailItemTopUpPosition.AMOUNT.pos]?.value)

        val remove = GlobalContext.get().get<ViewModelScheduleRemove> { parametersOf(schedule.uid) }
        remove.removeSchedule()
        assertEquals(Resource.Status.SUCCESS, remove.result.result().status)
        list.loadSchedules()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Any>(), list.result.result().data!!.schedule)
        list.empty.observeForever { }
        assertEquals(true, list.empty.value)
    }

    @Test
    fun `a reminder tapped in the list opens its detail, whose removal confirmed leads back to the list`() {
        backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("cellNumber" to "09121234568", "amount" to 30_000L, "ticket" to "T100003"))
        val sheet = addSheet("T100003", 1)
        sheet.onPeriodSelected(PeriodEnum.DAILY.ordinal)
        sheet.firstRun.observeForever { }
        Launch.idleUntil { sheet.firstRun.value!!.isNotEmpty() }
        sheet.addSchedule()
        assertEquals(Resource.Status.SUCCESS, sheet.addScheduleResult.result().status)

        val host = Launch.behindChecks(R.id.fragment_schedule_list, graph = R.navigation.nav_graph_home)
        val rows = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Launch.idleUntil { rows.childCount > 0 })
        rows.getChildAt(0).performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentScheduleDetail })
        val detail = Launch.shown(host)!!.requireView()
        assertTrue(Launch.texts(detail).containsAll(listOf("09121234568", "30000")))

        detail.findViewById<View>(R.id.imageButton_toolbar_other_button).performClick()
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogScheduleRemove>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { dialog() != null })
        dialog()!!.findViewById<View>(R.id.buttonConfirm).performClick()
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_schedule_list })
        val list = GlobalContext.get().get<ViewModelScheduleList>()
        list.loadSchedules()
        assertEquals(emptyList<Any>(), list.result.result().data!!.schedule)
    }

    @Test
    fun `a one-time reminder for a past day is refused, and so is removing an unknown one`() {
        backend.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }
            .add(mapOf("cellNumber" to "09351234567", "amount" to 20_000L, "ticket" to "T100002"))
        val sheet = addSheet("T100002", -2)
        sheet.addSchedule()
        assertEquals(Resource.Status.ERROR, sheet.addScheduleResult.result().status)

        val remove = GlobalContext.get().get<ViewModelScheduleRemove> { parametersOf("S9999") }
        remove.removeSchedule()
        assertEquals(Resource.Status.ERROR, remove.result.result().status)
    }
}
