/*
 * Protection level for a feature, stored as an integer code, with conversions both ways that fall
 * back to NONE.
 */
package com.prisalin.mini_domain.model.settings.pin

enum class FeatureItemProtectedStatus(val status: Int) {
    NONE(0), PIN(1), OTP(2);

    companion object {
        /**
         * Codes other than 1 or 2, such as 0 or 7, give NONE.
         */
        fun statusOf(i: Int): FeatureItemProtectedStatus {
            return when (i) {
                OTP.status -> OTP
                PIN.status -> PIN
                else -> NONE
            }
        }

        /**
         * A null status gives 0.
         */
        fun statusOf(status: FeatureItemProtectedStatus?): Int {
            return status?.status ?: NONE.status
        }
    }
}
