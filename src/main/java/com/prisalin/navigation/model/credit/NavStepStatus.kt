/*
 * Lists credit-step states, each tied to an int code, and stepStatusOf maps a code back to its
 * constant.
 */
package com.prisalin.navigation.model.credit

enum class NavStepStatus(val value: Int) {
    INPROGRESS(1),
    OPERATIONAL_PENDING(2),
    OPERATIONAL_ACCEPTANCE(3),
    OPERATIONAL_REJECT(4),
    COMPLETED(5),
    FAILED(6);

    companion object {
        // Unknown values fall back to INPROGRESS
        fun stepStatusOf(value: Int): NavStepStatus =
            values().find { it.value == value } ?: INPROGRESS
    }
}
