package calendarmodel

import calendarcore.CalendarInstance
import java.util.Calendar
import java.util.GregorianCalendar

/** A day by its Jalali year, month (one-based) and day; dayOfWeek is java.util.Calendar's (1 = Sunday). */
class JalaliDate {
    var jalaliYear = 0
    var jalaliMonth = 0
    var jalaliDay = 0
    var dayOfWeek = 0

    /** The Gregorian day, its month zero-based as java.util.Calendar counts it. */
    fun setIsoDate(year: Int, month: Int, day: Int): JalaliDate {
        val (jy, jm, jd) = CalendarInstance.getInstance().toJalali(year, month + 1, day)
        jalaliYear = jy
        jalaliMonth = jm
        jalaliDay = jd
        dayOfWeek = GregorianCalendar(year, month, day).get(Calendar.DAY_OF_WEEK)
        return this
    }
}
