package com.prisalin.common.utils

import calendarutil.DateConverter

/** Converts a Jalali date picked as year, month and day into the epoch millis the profile stores. */
interface AppInfo {
    fun convert(year: String, month: String, day: String): Long?
}

class AppInfoImpl : AppInfo {
    override fun convert(year: String, month: String, day: String): Long? =
        runCatching { DateConverter.toTimestamp("$year/$month/$day") }.getOrNull()
}
