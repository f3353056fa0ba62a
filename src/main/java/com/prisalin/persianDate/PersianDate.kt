package com.prisalin.persianDate

import calendarcore.CalendarInstance
import java.util.Calendar
import java.util.Date

/** An instant (now by default) as its Jalali day, and the lengths of Jalali months. */
class PersianDate(date: Date = Date()) {
    constructor(millis: Long) : this(Date(millis))

    /** The Jalali day [year]/[month]/[day] (month one-based), at this moment's time of day. */
    constructor(year: Int, month: Int, day: Int) : this(CalendarInstance.getInstance().toGregorian(year, month, day).let {
        Calendar.getInstance().apply { set(it[0], it[1] - 1, it[2]) }.time
    })

    private val local = Calendar.getInstance().apply { time = date }
    private val jalali = CalendarInstance.getInstance().toJalali(
        local.get(Calendar.YEAR), local.get(Calendar.MONTH) + 1, local.get(Calendar.DAY_OF_MONTH)
    )

    val year: Int get() = jalali[0]
    val month: Int get() = jalali[1]
    val day: Int get() = jalali[2]

    /** The days of a Jalali month (one-based). */
    fun getMonthLength(year: Int, month: Int): Int = CalendarInstance.getInstance().monthLength(year, month)

    fun daysInMonth(year: Int, month: Int): Int = getMonthLength(year, month)

    /** This instant as a calendar of its own. */
    fun toCalendar(): Calendar = local.clone() as Calendar
}
