/*
 * Enumerates schedule action kinds by integer code: NOTIFICATION 0, AUTO_PAY 1, UNKNOWN -1.
 */
package com.prisalin.mini_domain.model.schedule

enum class ScheduleActionDomain(val action: Int) {
    UNKNOWN(-1), NOTIFICATION(0), AUTO_PAY(1);

    companion object {
        /**
         * Unmatched codes, including -1 and 2, fall back to UNKNOWN.
         */
        fun actionOf(actionSource: Int): ScheduleActionDomain {
            return when (actionSource) {
                NOTIFICATION.action -> NOTIFICATION
                AUTO_PAY.action -> AUTO_PAY
                else -> UNKNOWN
            }
        }
    }
}
