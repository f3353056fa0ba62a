/*
 * Maps integer step status codes to enum entries and back through value.
 */
package com.prisalin.app.android.domain.model.credit.activation

enum class StepStatusDomain(val value: Int) {
    INITIATE(0), INPROGRESS(1), OPERATIONAL_PENDING(2),
    OPERATIONAL_ACCEPTANCE(3), OPERATIONAL_REJECT(4),
    COMPLETED(5), FAILED(6);

    companion object {
        /**
         * Unknown codes, such as 7, fall back to INITIATE instead of throwing.
         */
        fun stepStatusOf(value: Int) = values().firstOrNull { it.value == value } ?: INITIATE
    }
}
