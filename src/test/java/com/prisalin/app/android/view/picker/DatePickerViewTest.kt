package com.prisalin.app.android.view.picker

import calendarmodel.JalaliDate
import com.prisalin.app.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The picker keeps a Jalali day inside its month and knows its weekday from the Gregorian day. */
@RunWith(RobolectricTestRunner::class)
class DatePickerViewTest {

    @After
    fun stop() = stopKoin()

    /** Picks Esfand 30 of the year given, as the wheels do, and returns what the listener gets. */
    private fun pickEsfand30(year: Int): List<Int> {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.minYear, "2020").build()
        val view = DatePickerView(RuntimeEnvironment.getApplication(), attrs)
        var picked: JalaliDate? = null
        view.changeDateListener = { picked = it }
        view.currentDate = JalaliDate().apply { jalaliMonth = 12; jalaliDay = 30 }

        view.selectYear(year - (2020 - 622))

        return picked!!.run { listOf(jalaliYear, jalaliMonth, jalaliDay, dayOfWeek) }
    }

    @Test
    fun `Esfand 30 of a common year becomes its last day, Tuesday 19 March 2024`() {
        assertEquals(listOf(1402, 12, 29, Calendar.TUESDAY), pickEsfand30(1402))
    }

    @Test
    fun `Esfand 30 stands in a leap year, on Thursday 20 March 2025`() {
        assertEquals(listOf(1403, 12, 30, Calendar.THURSDAY), pickEsfand30(1403))
    }
}
