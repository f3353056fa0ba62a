/*
 * Maps integer verification status codes to named states, where any code not listed collapses to
 * UNKNOWN.
 */
package com.prisalin.mini_domain.model.credit.bankAccountVerification

enum class BankAccountVerificationState(val status: Int) {
    SUCCESS(0), PENDING(1), FAILED(2), SERVICE_ERROR(3),UNKNOWN(-1);

    companion object {
        fun valuesOf(value: Int): BankAccountVerificationState {
            // For example, 7 yields UNKNOWN, and so does -1.
            return values().firstOrNull { it.status == value } ?: UNKNOWN
        }
    }
}
