/*
 * Drives the top-up reminder (schedule) feature through real fragments and view models under
 * Robolectric. One Backend, started in BeforeClass, is shared by all tests, and its schedule list
 * is cleared after each test. The first test walks the UI from the main page: home's feature list,
 * the mini-apps sheet, the top-up screen and amount sheet, the confirm step, the add-schedule
 * sheet, the snackbar to the list, the detail screen and the remove dialog. The other tests
 * resolve view models straight from Koin with parametersOf, then check row layout or refusals by
 * the server. Every step waits on a visible condition through Launch.idleUntil before the next
 * tap.
 */
package com.prisalin.schedule

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import android.widget.NumberPicker
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import calendarcore.CalendarInstance
import calendarutil.DateConverter
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.ui.topUp.confirm.FragmentTopUpConfirm
import com.prisalin.app.android.ui.topUp.FragmentTopUp
import com.prisalin.app.android.ui.topUp.amount.FragmentTopUpAmountBottomSheet
import android.widget.EditText
import com.prisalin.app.android.view.picker.DatePickerView
import com.prisalin.backend.Backend
import com.prisalin.backend.SCHEDULES
import com.google.android.material.chip.ChipGroup
import java.util.concurrent.CopyOnWriteArrayList
import com.google.gson.Gson
import com.prisalin.app.android.datanetwork.model.topUp.ChargePackage
import com.prisalin.app.android.datanetwork.model.topUp.RequestBodyTopUp
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.schedule.add.FragmentBottomSheetAddSchedule
import com.prisalin.schedule.add.ViewModelBottomSheetAddSchedule
import com.prisalin.schedule.detail.FragmentScheduleDetail
import com.prisalin.schedule.list.FragmentScheduleList
import com.prisalin.schedule.remove.DialogScheduleRemove
import com.prisalin.schedule.remove.ViewModelScheduleRemove
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.bottomSheet.BottomSheetMiniApps
import time.TimeValue

/** Top-up reminders (schedules): added from the top-up confirm step, listed, removed, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    /**
     * The backend is created once for the class and shared by every test, which is why stopApp
     * must clear its SCHEDULES list between tests.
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
            // Removes the base-URL system property once the shared server has stopped, so no later
            // code reads that address.
            System.clearProperty("prisalin.api.base.url")
        }
    }

    /**
     * Kept so stopApp can finish the activity that hosts the main page. It stays null in tests
     * that never open that page.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stopApp() {
        // Finishes the activity and runs the main looper, so the activity's teardown completes
        // before Koin is stopped below.
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        // get with a default creates the list if it is absent, so clearing works even when no
        // reminder was ever added.
        backend.state.get(SCHEDULES) { CopyOnWriteArrayList<Map<String, Any?>>() }.clear()
        stopKoin()
    }

    /** The value of a LiveData once it is no longer loading. */
    private fun <T> LiveData<Resource<T>>.result(): Resource<T> {
        // An empty observer makes the LiveData active; a LiveData delivers values only to active
        // observers.
        observeForever { }
        // Waits past LOADING, so the value returned is the final SUCCESS or ERROR.
        Launch.idleUntil { value != null && value!!.status != Resource.Status.LOADING }
        return value!!
    }

    /** A top-up's request, as the top-up confirm step hands it to the reminder sheet. */
    private fun topUp(number: String, amount: Int) =
        Gson().toJson(RequestBodyTopUp(1, ChargePackage(amount), 1, number))

    /** The add-schedule sheet's view model for a top-up, its date tomorrow + [days] at 10:30. */
    private fun addSheet(payload: String, days: Int): ViewModelBottomSheetAddSchedule {
        // the analytics back ends are outside services
        loadKoinModules(module {
            // Registers, under the "firebase" qualifier, a tracker whose tag does nothing, so the
            // view model's tracking calls reach nothing.
            single<AnalyticsTracker>(named("firebase")) { object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} } }
        })
        // Resolves the view model from the global Koin, with the payload as its constructor
        // parameter.
        return GlobalContext.get().get<ViewModelBottomSheetAddSchedule> { parametersOf(payload) }.apply {
            // Waits until the periods have loaded before the date and time are set.
            periods.result()
            // Adds whole days in milliseconds to the current time; days = -2 gives a date two days
            // back, as in the refusal test. The date is assigned to account.
            account = DateConverter.fromMillis(CalendarInstance.getInstance(), System.currentTimeMillis() + days * 86_400_000L)
            // 10:30 is given both as hour and minute and as its offset from midnight: (10 * 60 +
            // 30) * 60,000 = 37,800,000 ms.
            reminder = TimeValue(10, 30, (10 * 60 + 30) * 60_000L)
        }
    }

    /**
     * From the main page, home shown first (it starts a collector of the screens' results at each
     * resume): the top-up picked on home's more sheet, whose confirm step's reminder, a daily one from
     * next year, is added; its notice leads to the list, and the reminder removed from its detail
     * leads back to the list, which "no reminders" covers.
     */
    @Test
    fun `a daily reminder added from a top-up opened on home is listed, and removed from its detail leads back to an empty list`() {
        val number = "09121234569"
        // Opens the main fragment through Launch.behindChecks and stores it, so stopApp can finish
        // its activity.
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        // Of the main page's NavHostFragments, the first one that has a view is used as the host
        // for every later lookup.
        val host = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentHome)?.view != null })
        val features = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.featuresRecycler)
        assertTrue(Launch.idleUntil { features.childCount > 1 })
        // Taps the last child of the features list, which opens the mini-apps sheet polled for
        // next.
        Launch.tap(features.getChildAt(features.childCount - 1))
        // Returns the sheet's current rows, or an empty list when the sheet or its list is not
        // there yet. Polling it early therefore yields nothing rather than throwing.
        fun miniApps() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetMiniApps>().firstOrNull()?.view
            ?.findViewById<RecyclerView>(R.id.recyclerViewAppFeatures)?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()
        // Waits for a row whose texts include "شارژ", then taps that row.
        assertTrue(Launch.idleUntil { miniApps().any { "شارژ" in Launch.texts(it) } })
        Launch.tap(miniApps().first { "شارژ" in Launch.texts(it) })
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentTopUp)?.view != null })
        val screen = Launch.shown(host) as FragmentTopUp
        screen.requireView().findViewById<EditText>(R.id.editText_top_up_phone_num).setText(number)
        val next = screen.requireView().findViewById<View>(R.id.button_top_up_continue).findViewById<View>(R.id.materialButton)
        // The continue button is awaited as enabled once the number is set, and only then tapped.
        assertTrue(Launch.idleUntil { next.isEnabled })
        Launch.tap(next)
        fun amountSheet() = screen.parentFragmentManager.fragments.filterIsInstance<FragmentTopUpAmountBottomSheet>().firstOrNull()
        fun amounts() = amountSheet()?.view?.findViewById<RecyclerView>(R.id.rvRecommendations)
        // More than one child is required, so index 1 exists; the second recommendation is picked,
        // and the list later shows it as 20000.
        assertTrue(Launch.idleUntil { (amounts()?.childCount ?: 0) > 1 })
        Launch.tap(amounts()!!.getChildAt(1))
        Launch.tap(amountSheet()!!.requireView().findViewById<View>(R.id.btnContinue).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTopUpConfirm })
        val confirm = Launch.shown(host) as FragmentTopUpConfirm
        // Tapping pay on the confirm step opens the add-schedule sheet among the host's child
        // fragments.
        Launch.tap(confirm.requireView().findViewById<View>(R.id.top_up_confirm_cell_pay_btn))

        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<FragmentBottomSheetAddSchedule>().firstOrNull()
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        val picker = sheet()!!.requireView().findViewById<DatePickerView>(R.id.datePicker)
        // Moves the date picker one year past its current year, so the reminder starts next year.
        picker.selectYear(picker.findViewById<NumberPicker>(R.id.picker_year).value + 1)
        // a chip picks its place in the periods the sheet loads as it opens: tapped until the sheet names it
        val daily = sheet()!!.requireView().findViewById<ChipGroup>(R.id.periodChipGroup).getChildAt(PeriodEnum.DAILY.period)
        val periodText = sheet()!!.requireView().findViewById<TextView>(R.id.periodText)
        val named = confirm.getString(R.string.period_format, confirm.getString(R.string.period_daily))
        // Taps the daily chip only while the period text differs from the formatted daily name. A
        // tap that lands before the chips are bound is repeated, and no extra tap follows once the
        // text matches.
        assertTrue(Launch.idleUntil { if (periodText.text.toString() != named) Launch.tap(daily); periodText.text.toString() == named })
        Launch.tap(sheet()!!.requireView().findViewById<View>(R.id.submitButton))
        // The sheet counts as closed once it is gone from the host's fragments after submit.
        assertTrue(Launch.idleUntil { sheet() == null })

        // The snackbar's action is looked up inside the confirm fragment's view and polled until
        // it appears.
        fun seeList() = confirm.view?.findViewById<View>(com.google.android.material.R.id.snackbar_action)
        assertTrue(Launch.idleUntil { seeList() != null })
        Launch.tap(seeList()!!)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentScheduleList })
        val rows = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Launch.idleUntil { rows.childCount == 1 })
        // The single row shows both the number and the amount 20000.
        assertTrue(Launch.texts(rows.getChildAt(0)).containsAll(listOf(number, "20000")))
        // The backend holds exactly one schedule, and its periodType is the DAILY period as a
        // string. single() fails if there are zero or several.
        assertEquals(PeriodEnum.DAILY.period.toString(), backend.state.get(SCHEDULES) { CopyOnWriteArrayList<Map<String, Any?>>() }.single()["periodType"])

        Launch.tap(rows.getChildAt(0))
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentScheduleDetail)?.view != null })
        val detail = Launch.shown(host)!!.requireView()
        assertTrue(Launch.texts(detail).containsAll(listOf(number, "20000")))
        // The toolbar's other button opens the remove dialog polled for next.
        Launch.tap(detail.findViewById<View>(R.id.imageButton_toolbar_other_button))
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogScheduleRemove>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { dialog() != null })
        Launch.tap(dialog()!!.findViewById<View>(R.id.buttonConfirm))
        // Confirming removal navigates back to the list destination, and the backend's schedule
        // list is then empty.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_schedule_list })
        assertEquals(0, backend.state.get(SCHEDULES) { CopyOnWriteArrayList<Map<String, Any?>>() }.size)
        val list = Launch.shown(host)!!.requireView()
        val empty = list.findViewById<View>(R.id.emptyRetry)
        // The empty view must be shown and carry the no-reminder label before the list itself is
        // checked.
        assertTrue(Launch.idleUntil { empty.isShown && confirm.getString(R.string.no_reminder_label) in Launch.texts(empty) })
        // an empty answer empties the list (the removed reminder's row goes), and the empty view, drawn over it, covers it
        fun View.box() = IntArray(2).also(::getLocationInWindow).let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        val shownRows = list.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Launch.idleUntil { shownRows.childCount == 0 })
        // The empty view's box must contain the list's box.
        assertTrue(Launch.idleUntil { empty.box().contains(shownRows.box()) })
    }

    @Test
    fun `each reminder is listed in a row of its own, whose texts are drawn apart`() {
        // Adds two reminders, one and two days ahead with different numbers, straight through the
        // view model, without the UI.
        for ((number, days) in listOf("09121234561" to 1, "09121234562" to 2)) {
            val sheet = addSheet(topUp(number, 20_000), days)
            sheet.addSchedule()
            assertEquals(Resource.Status.SUCCESS, sheet.addScheduleResult.result().status)
        }
        // Opens the schedule list directly in the profile graph.
        val host = Launch.behindChecks(R.id.fragment_schedule_list, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Launch.idleUntil { list.childCount == 2 })
        fun View.box() = IntArray(2).also(::getLocationInWindow).let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        val rows = (0 until list.childCount).map(list::getChildAt)
        // Every row lies wholly inside the root view's box.
        rows.forEach { assertTrue(list.rootView.box().contains(it.box())) }
        // The two rows do not overlap.
        assertFalse(Rect.intersects(rows[0].box(), rows[1].box()))
        for (row in rows) {
            // Only direct TextView children with non-empty text are compared. The cast fails if a
            // row is not a ViewGroup.
            val texts = (0 until (row as android.view.ViewGroup).childCount).map(row::getChildAt).filterIsInstance<TextView>().filter { it.text.isNotEmpty() }
            // Every ordered pair of distinct texts is checked, so each pair is tested twice; the
            // failure message names both texts.
            for (a in texts) for (b in texts) if (a !== b) assertFalse("${a.text} over ${b.text}", Rect.intersects(a.box(), b.box()))
        }
    }

    @Test
    fun `a one-time reminder for a past day is refused, and so is removing an unknown one`() {
        // days = -2 places the date two days in the past, which the add request must refuse.
        val sheet = addSheet(topUp("09351234567", 20_000), -2)
        sheet.addSchedule()
        assertEquals(Resource.Status.ERROR, sheet.addScheduleResult.result().status)

        // Removing the unknown id "S9999" fails with ERROR.
        val remove = GlobalContext.get().get<ViewModelScheduleRemove> { parametersOf("S9999") }
        remove.removeSchedule()
        assertEquals(Resource.Status.ERROR, remove.result.result().status)
    }
}
