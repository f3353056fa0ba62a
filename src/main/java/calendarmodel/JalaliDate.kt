package calendarmodel

import calendarcore.CalendarInstance
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * A day by its Jalali year, month (one-based) and day (also read as year, month and day), with its
 * Gregorian day (month one-based); dayOfWeek is java.util.Calendar's (1 = Sunday).
 */
class JalaliDate() {
    var jalaliYear = 0
    var jalaliMonth = 0
    var jalaliDay = 0
    var dayOfWeek = 0
    var gregorianYear = 0
    var gregorianMonth = 0
    var gregorianDay = 0

    constructor(year: Int, month: Int, day: Int) : this() {
        setJalaliDate(year, month, day)
    }

    val year: Int get() = jalaliYear
    val month: Int get() = jalaliMonth
    val day: Int get() = jalaliDay

    fun setJalaliDate(year: Int, month: Int, day: Int): JalaliDate {
        val (gy, gm, gd) = CalendarInstance.getInstance().toGregorian(year, month, day)
        setIsoDate(gy, gm - 1, gd)
        jalaliYear = year
        jalaliMonth = month
        jalaliDay = day
        return this
    }

    /** The Gregorian day, its month zero-based as java.util.Calendar counts it. */
    fun setIsoDate(year: Int, month: Int, day: Int): JalaliDate {
        val (jy, jm, jd) = CalendarInstance.getInstance().toJalali(year, month + 1, day)
        jalaliYear = jy
        jalaliMonth = jm
        jalaliDay = jd
        gregorianYear = year
        gregorianMonth = month + 1
        gregorianDay = day
        dayOfWeek = GregorianCalendar(year, month, day).get(Calendar.DAY_OF_WEEK)
        return this
    }
}
