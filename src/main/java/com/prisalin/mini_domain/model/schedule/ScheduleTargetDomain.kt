/*
 * Enumerates schedule targets, with TOPUP at code 0 and UNKNOWN at -1.
 */
package com.prisalin.mini_domain.model.schedule

enum class ScheduleTargetDomain(val target: Int) {
    UNKNOWN(-1), TOPUP(0);

    companion object {
        /**
         * Any code other than 0, including -1, maps to UNKNOWN.
         */
        fun targetOf(targetSource: Int): ScheduleTargetDomain {
            return when (targetSource) {
                TOPUP.target -> TOPUP
                else -> UNKNOWN
            }
        }
    }
}
