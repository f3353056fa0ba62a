package calendarutil

import calendarcore.CalendarInstance
import calendarmodel.JalaliDate
import java.util.Calendar

/** Jalali dates of instants, and picked dates brought back into their month. */
object DateConverter {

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
