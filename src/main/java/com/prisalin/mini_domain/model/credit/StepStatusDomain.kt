/*
 * Maps integer codes to step statuses, with stepStatusOf scanning the entries linearly.
 */
package com.prisalin.mini_domain.model.credit

enum class StepStatusDomain(val value: Int) {
    INITIATE(value = 0),
    INPROGRESS(value = 1),
    OPERATIONAL_PENDING(value = 2),
    OPERATIONAL_ACCEPTANCE(value = 3),
    OPERATIONAL_REJECT(value = 4),
    COMPLETED(value = 5),
    FAILED(value = 6),
    ;

    companion object {
        fun stepStatusOf(value: Int): StepStatusDomain {
            // Unmatched codes fall back to INITIATE, so stepStatusOf(9) and stepStatusOf(0) both
            // give INITIATE.
            return values().firstOrNull { stepStatus ->
                stepStatus.value == value
            } ?: INITIATE
        }
    }
}
