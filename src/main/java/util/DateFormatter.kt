package util

import com.prisalin.persianDate.PersianDate

/** Dates as the lists show them: an instant's Jalali day, year/month/day. */
object DateFormatter {
    fun formatDate(millis: Long): String = PersianDate(millis).let { "%d/%02d/%02d".format(it.year, it.month, it.day) }
}
