/*
 * Maps integer driver activity codes to enum constants, with UNKNOWN as the fallback.
 */
package com.prisalin.mini_domain.model.taxiPayment

enum class TaxiPaymentDriverActiveEnum constructor(val type: Int) {
    UNKNOWN(-1),
    ACTIVE(0),
    DEACTIVE(1);

    companion object {
        /**
         * Scans all constants in order. For example, 1 returns DEACTIVE, and 5 falls through to
         * UNKNOWN.
         */
        fun valuesOf(type: Int): TaxiPaymentDriverActiveEnum {
            for (driverActive in TaxiPaymentDriverActiveEnum.values()) {
                if (driverActive.type == type)
                    return driverActive
            }
            return UNKNOWN
        }
    }
}
