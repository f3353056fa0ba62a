/*
 * Maps integer payment status codes to enum constants.
 */
package com.prisalin.mini_domain.model.trafficInfringement

enum class TrafficInfringementPayStatus(val payStatus: Int) {
    PAID(0),
    NOT_PAID(1),
    CANT_PAY(2),
    UNKNOWN(-1);

    companion object {
        /**
         * Unmatched codes, e.g. 5, fall back to UNKNOWN, same as -1.
         */
        fun valuesOf(payStatus: Int): TrafficInfringementPayStatus {
            return values().find { it.payStatus == payStatus } ?: UNKNOWN
        }
    }
}
