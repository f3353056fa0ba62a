package com.prisalin.common.utils

import calendarutil.DateConverter

/** A Jalali day picked as year, month and day strings to the epoch millis at which it starts. */
class JalaliConverter {
    fun toTimeMillis(year: String, month: String, day: String): Long = DateConverter.toTimestamp("$year/$month/$day")
}
