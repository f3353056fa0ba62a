/*
 * Checks conversions between picked Jalali days, timestamps and server date-times, including a
 * round trip from a Jalali date to millis and back.
 */
package calendarutil

import calendarcore.CalendarInstance
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class DateConverterTest {
    private val calendar = CalendarInstance.getInstance()

    @Test
    fun `a picked Jalali day is sent as the timestamp of its Gregorian start and read back as the same day`() {
        // The last day of 1399 becomes local midnight of 20 March 2021.
        val millis = DateConverter.toTimestamp("1399/12/30")
        val gregorian = Calendar.getInstance().apply { timeInMillis = millis }
        assertEquals(listOf(2021, Calendar.MARCH, 20, 0), listOf(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH), gregorian.get(Calendar.DAY_OF_MONTH), gregorian.get(Calendar.HOUR_OF_DAY)))

        val back = calendar.convertTimeStampToDate(millis)
        assertEquals(listOf(1399, 12, 30), listOf(back.year, back.month, back.day))
        // Rebuilding the day's start from the read-back date gives the same millis, so the round
        // trip is exact.
        assertEquals(millis, calendar.timeUntil(calendar.withDay(back)))
    }

    @Test
    fun `a server date and time is shown on its Jalali day`() {
        // One minute before midnight still maps to 1402/7/5.
        val date = DateConverter.convert(calendar, LocalDateTime(2023, 9, 27, 23, 59))
        assertEquals(listOf(1402, 7, 5), listOf(date.year, date.month, date.day))
    }
}
