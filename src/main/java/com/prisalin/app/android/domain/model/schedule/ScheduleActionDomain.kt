/*
 * Converts integer action codes into schedule actions, falling back to UNKNOWN.
 */
package com.prisalin.app.android.domain.model.schedule

enum class ScheduleActionDomain(val action: Int) {
    UNKNOWN(-1),
    NOTIFICATION(0),
    AUTO_PAY(1);

    companion object {
        /**
         * actionOf(1) returns AUTO_PAY; actionOf(2) returns UNKNOWN.
         */
        fun actionOf(action: Int) =
            when (action) {
                NOTIFICATION.action -> NOTIFICATION
                AUTO_PAY.action -> AUTO_PAY
                else -> UNKNOWN
            }
    }
}
