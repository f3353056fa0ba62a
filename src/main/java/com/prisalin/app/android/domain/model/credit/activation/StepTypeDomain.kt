/*
 * Maps integer step type codes to enum entries.
 */
package com.prisalin.app.android.domain.model.credit.activation

enum class StepTypeDomain(val value: Int) {
    SERVICE_CALL(1), UPLOAD(2), PRE_COMPUTE(3), USER_ACCEPTABLE(4);

    companion object {
        /**
         * No entry has 0, so 0 or any other unknown value becomes SERVICE_CALL.
         */
        fun stepTypeOf(value: Int) = values().firstOrNull { it.value == value } ?: SERVICE_CALL
    }
}
