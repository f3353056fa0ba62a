/*
 * Maps an integer delivery code to a status, falling back to UNKNOWN for any code not listed.
 */
package com.prisalin.mini_domain.model.creditScoring

enum class ResponseCreditScoringStatus(val otpDeliveryState: Int) {
    DELIVERED(0),
    NOT_DELIVERED(1),
    UNKNOWN(-1);

    companion object {
        /**
         * Scans every constant and returns the first match; for example, 1 gives NOT_DELIVERED and
         * 5 gives UNKNOWN.
         */
        fun valuesOf(lookupValue: Int): ResponseCreditScoringStatus {
            values().forEach {
                if (it.otpDeliveryState == lookupValue)
                    return it
            }
            return UNKNOWN
        }
    }
}
