/*
 * Enumerates schedule repeat periods, each with an integer code from 0 to 5, plus UNKNOWN at -1.
 */
package com.prisalin.mini_domain.model.schedule

enum class PeriodEnum(val period: Int) {
    ONE_TIME(0), DAILY(1), EVERY_OTHER_DAY(2), WEEKLY(3), MONTHLY(4), YEARLY(5), UNKNOWN(-1);

    companion object {
        /**
         * Checks the code against each period in turn; any unmatched code, such as 6, -7 or -1
         * itself, falls through to UNKNOWN.
         */
        fun periodOf(periodSource: Int): PeriodEnum {
            return when (periodSource) {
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
}
