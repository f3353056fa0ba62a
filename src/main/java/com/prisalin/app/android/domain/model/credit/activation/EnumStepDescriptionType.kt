/*
 * Maps step type strings to enum constants, with UNKNOWN as the fallback.
 */
package com.prisalin.app.android.domain.model.credit.activation

enum class EnumStepDescriptionType(var stepType: String) {
    CHECK_BOX("CHECK_BOX"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Matching is exact and case-sensitive; null also returns UNKNOWN.
         */
        fun valueOf(stepType: String?) = values().find {
            it.stepType == stepType
        } ?: UNKNOWN
    }
}
