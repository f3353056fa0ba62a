package calendarutil

import calendarcore.CalendarInstance
import calendarmodel.JalaliDate
import java.util.Calendar
import org.joda.time.LocalDateTime

/** Jalali dates of instants and Gregorian days, their timestamps, and picked dates brought back into their month. */
object DateConverter {

    fun toJalali(calendar: CalendarInstance, serverDate: Long): JalaliDate = fromMillis(calendar, serverDate)

    fun toJalali(calendar: CalendarInstance, dateTime: LocalDateTime): JalaliDate = convert(calendar, dateTime)

    /** The Jalali day of a local date and time. */
    fun convert(calendar: CalendarInstance, dateTime: LocalDateTime): JalaliDate {
        val (jy, jm, jd) = calendar.toJalali(dateTime.year, dateTime.monthOfYear, dateTime.dayOfMonth)
        return JalaliDate(jy, jm, jd)
    }

    /** The epoch millis at which a Jalali day starts. */
    fun convert(calendar: CalendarInstance, date: JalaliDate): Long = toTimestamp(calendar, toGregorian(calendar, date))

    fun toGregorian(calendar: CalendarInstance, date: JalaliDate): Calendar = calendar.toGregorianDate(date)

    fun toTimestamp(calendar: CalendarInstance, gregorian: Calendar): Long = calendar.toTimestamp(gregorian)

    /** The epoch millis at which a Jalali day written "year/month/day" starts. */
    fun toTimestamp(jalaliDate: String): Long {
        val (year, month, day) = jalaliDate.split("/").map { it.trim().toInt() }
        val calendar = CalendarInstance.getInstance()
        return convert(calendar, JalaliDate(year, month, day))
    }

    fun fromMillis(calendar: CalendarInstance, millis: Long): JalaliDate {
        val day = Calendar.getInstance().apply { timeInMillis = millis }
        val (jy, jm, jd) = calendar.toJalali(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
        return normalize(calendar, JalaliDate().apply { jalaliYear = jy; jalaliMonth = jm; jalaliDay = jd })
    }

    /** A day past its month's end (Esfand 30 of a common year, Mehr 31) becomes the month's last day. */
    fun normalize(calendar: CalendarInstance, date: JalaliDate): JalaliDate {
        date.jalaliMonth = date.jalaliMonth.coerceIn(1, 12)
        date.jalaliDay = date.jalaliDay.coerceIn(1, calendar.monthLength(date.jalaliYear, date.jalaliMonth))
        val (gy, gm, gd) = calendar.toGregorian(date.jalaliYear, date.jalaliMonth, date.jalaliDay)
        return date.setIsoDate(gy, gm - 1, gd)
    }
}
