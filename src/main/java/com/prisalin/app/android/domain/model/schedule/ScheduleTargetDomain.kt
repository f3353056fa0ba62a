/*
 * Converts integer target codes into schedule targets; only zero maps to TOPUP, everything else to
 * UNKNOWN.
 */
package com.prisalin.app.android.domain.model.schedule

enum class ScheduleTargetDomain(val target: Int) {
    UNKNOWN(-1),
    TOPUP(0);

    companion object {
        fun targetOf(target: Int) =
            when (target) {
                TOPUP.target -> TOPUP
                else -> UNKNOWN
            }
    }
}
