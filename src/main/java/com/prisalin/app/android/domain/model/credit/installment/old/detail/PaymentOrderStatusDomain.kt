/*
 * Maps integer status codes to named payment order states, falling back to UNKNOWN for any
 * unmatched code.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.detail

enum class PaymentOrderStatusDomain(private val status: Int) {
    UNKNOWN(-1),
    SUCCESS(0),
    PENDING(1),
    REFUNDING(2),
    REFUNDED(3),
    CANCELED(4),
    UNPAYABLE(5),
    PAY_IN_PROGRESS(6),
    OVERDUE(7),
    PAY_IN_DUE(8);

    companion object {
        fun statusOf(status: Int): PaymentOrderStatusDomain {
            // Scans the constants in order, so 7 gives OVERDUE, while 9 matches none and yields
            // UNKNOWN.
            return values().firstOrNull { it.status == status } ?: UNKNOWN
        }
    }
}
