/*
 * Maps integer period codes to repeat periods; the period field gives the code back, and any
 * unlisted code resolves to UNKNOWN.
 */
package com.prisalin.app.android.domain.model.schedule

enum class PeriodEnum(val period: Int) {
    ONE_TIME(0),
    DAILY(1),
    EVERY_OTHER_DAY(2),
    WEEKLY(3),
    MONTHLY(4),
    YEARLY(5),
    UNKNOWN(-1);

    companion object {
        /**
         * For example, periodOf(3) gives WEEKLY, while periodOf(6) gives UNKNOWN.
         */
        fun periodOf(periodType: Int) =
            when (periodType) {
                ONE_TIME.period -> ONE_TIME
                DAILY.period -> DAILY
                EVERY_OTHER_DAY.period -> EVERY_OTHER_DAY
                WEEKLY.period -> WEEKLY
                MONTHLY.period -> MONTHLY
                YEARLY.period -> YEARLY
                else -> UNKNOWN
            }
    }
}
