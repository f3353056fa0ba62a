package calendarcore

import calendarmodel.JalaliDate
import calendarutil.DateConverter
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The Jalali (Solar Hijri) calendar and its conversion to and from the Gregorian one, by day counts
 * over the Jalali 33-year and Gregorian 400-year cycles. Months are one-based on both sides.
 */
class CalendarInstance private constructor() {

    fun toJalali(gregorianYear: Int, gregorianMonth: Int, gregorianDay: Int): IntArray {
        val gy2 = if (gregorianMonth > 2) gregorianYear + 1 else gregorianYear
        var days = 355666 + 365 * gregorianYear + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 +
            gregorianDay + DAYS_BEFORE_GREGORIAN_MONTH[gregorianMonth - 1]
        var jy = -1595 + 33 * (days / 12053)
        days %= 12053
        jy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            jy += (days - 1) / 365
            days = (days - 1) % 365
        }
        val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
        val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
        return intArrayOf(jy, jm, jd)
    }

    fun toGregorian(jalaliYear: Int, jalaliMonth: Int, jalaliDay: Int): IntArray {
        val jy = jalaliYear + 1595
        var days = -355668 + 365 * jy + (jy / 33) * 8 + (jy % 33 + 3) / 4 + jalaliDay +
            if (jalaliMonth < 7) (jalaliMonth - 1) * 31 else (jalaliMonth - 7) * 30 + 186
        var gy = 400 * (days / 146097)
        days %= 146097
        if (days > 36524) {
            days--
            gy += 100 * (days / 36524)
            days %= 36524
            if (days >= 365) days++
        }
        gy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            gy += (days - 1) / 365
            days = (days - 1) % 365
        }
        var gd = days + 1
        val leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0
        val monthDays = intArrayOf(31, if (leap) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        var gm = 0
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm]
            gm++
        }
        return intArrayOf(gy, gm + 1, gd)
    }

    /** 31 days in the first six months, 30 in the next five, and 29 in Esfand, 30 in a leap year. */
    fun monthLength(jalaliYear: Int, jalaliMonth: Int): Int = when {
        jalaliMonth <= 6 -> 31
        jalaliMonth <= 11 -> 30
        isLeap(jalaliYear) -> 30
        else -> 29
    }

    fun isLeap(jalaliYear: Int): Boolean {
        val (gy, gm, gd) = toGregorian(jalaliYear, 12, 30)
        return toJalali(gy, gm, gd)[0] == jalaliYear
    }

    /** The Jalali day of an instant (epoch millis). */
    fun convertTimeStampToDate(millis: Long): JalaliDate = DateConverter.fromMillis(this, millis)

    /** The start of a Jalali day, as a local Gregorian calendar. */
    fun toGregorianDate(date: JalaliDate): Calendar {
        val (gy, gm, gd) = toGregorian(date.jalaliYear, date.jalaliMonth, date.jalaliDay)
        return GregorianCalendar(gy, gm - 1, gd)
    }

    fun withDay(date: JalaliDate): Calendar = toGregorianDate(date)

    /** The epoch millis at which [calendar]'s time falls. */
    fun toTimestamp(calendar: Calendar): Long = calendar.timeInMillis

    fun timeUntil(calendar: Calendar): Long = toTimestamp(calendar)

    companion object {
        private val DAYS_BEFORE_GREGORIAN_MONTH = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
        private val instance = CalendarInstance()

        fun getInstance(): CalendarInstance = instance
    }
}
