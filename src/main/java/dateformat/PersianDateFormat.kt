package dateformat

import com.prisalin.persianDate.PersianDate
import java.util.Calendar

/**
 * A Jalali day and time by a pattern whose letters are j (day), F (month's name), Y (year), H (hour, 00-23) and
 * i (minute); any other character is written as it is.
 */
class PersianDateFormat(private val pattern: String) {
    fun format(date: PersianDate): String {
        val time = date.toCalendar()
        return pattern.map { letter ->
            when (letter) {
                'j' -> date.day.toString()
                'F' -> MONTHS[date.month - 1]
                'Y' -> date.year.toString()
                'H' -> "%02d".format(time.get(Calendar.HOUR_OF_DAY))
                'i' -> "%02d".format(time.get(Calendar.MINUTE))
                else -> letter.toString()
            }
        }.joinToString("")
    }

    private companion object {
        val MONTHS = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
    }
}
