/*
 * Enum tying each constant to an Int delivery-state code.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

enum class ResponseCreditStepScoringOtpVerifyStatus(val otpDeliveryState: Int) {
    DELIVERED(0),
    NOT_DELIVERED(1),
    UNKNOWN(-1);

    companion object {
        /**
         * Unmatched codes, such as 5, fall back to UNKNOWN.
         */
        fun valuesOf(otpDeliveryState: Int) = values().firstOrNull { it.otpDeliveryState == otpDeliveryState }
            ?: UNKNOWN
    }
}
