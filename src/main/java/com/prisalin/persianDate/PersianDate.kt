package com.prisalin.persianDate

import calendarcore.CalendarInstance
import java.util.Calendar
import java.util.Date

/** An instant (now by default) as its Jalali day, and the lengths of Jalali months. */
class PersianDate(date: Date = Date()) {
    constructor(millis: Long) : this(Date(millis))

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
}
