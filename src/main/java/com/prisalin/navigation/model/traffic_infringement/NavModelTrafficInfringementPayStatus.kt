/*
 * Maps numeric pay codes to statuses.
 */
package com.prisalin.navigation.model.traffic_infringement

enum class NavModelTrafficInfringementPayStatus(val payStatus: Int) {
    PAID(0), NOT_PAID(1), CANT_PAY(2), UNKNOWN(-1);

    companion object {
        /**
         * Any unmatched code, for example 5, yields UNKNOWN rather than throwing.
         */
        fun valuesOf(value: Int): NavModelTrafficInfringementPayStatus =
            values().find { it.payStatus == value } ?: UNKNOWN
    }
}
