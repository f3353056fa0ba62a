/*
 * Maps protection levels to Int codes in both directions; either statusOf falls back to NONE (code
 * 0) for an unknown code or null input.
 */
package com.prisalin.app.android.domain.model.security.features

enum class FeatureItemProtectedStatus(val status: Int) {

    NONE(0),
    PIN(1),
    OTP(2);

    companion object {
        fun statusOf(status: Int): FeatureItemProtectedStatus {
            return values().find { it.status == status } ?: NONE
        }

        fun statusOf(status: FeatureItemProtectedStatus?): Int {
            return status?.status ?: NONE.status
        }
    }
}
