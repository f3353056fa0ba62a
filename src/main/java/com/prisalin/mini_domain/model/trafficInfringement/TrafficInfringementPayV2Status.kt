/*
 * Maps integer codes to states, using the same codes as TrafficInfringementPayStatus.
 */
package com.prisalin.mini_domain.model.trafficInfringement

enum class TrafficInfringementPayV2Status(val payStatus: Int) {
    PAID(0),
    NOT_PAID(1),
    CANT_PAY(2),
    UNKNOWN(-1);

    companion object {
        /**
         * Codes without a match, such as 7, return UNKNOWN.
         */
        fun valuesOf(payStatus: Int): TrafficInfringementPayV2Status {
            return values().find { it.payStatus == payStatus } ?: UNKNOWN
        }
    }
}
