/*
 * Maps integer codes 1 to 4 to step types, and unmatched codes default to SERVICE_CALL.
 */
package com.prisalin.mini_domain.model.credit

enum class StepTypeDomain(val value: Int) {

    SERVICE_CALL(value = 1),

    UPLOAD(value = 2),

    PRE_COMPUTE(value = 3),

    USER_ACCEPTABLE(value = 4);

    companion object {
        fun stepTypeOf(value: Int): StepTypeDomain {
            // So stepTypeOf(0) returns SERVICE_CALL, like stepTypeOf(1).
            return values().firstOrNull { stepType ->
                stepType.value == value
            } ?: SERVICE_CALL
        }
    }
}
