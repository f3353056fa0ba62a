/*
 * Maps integer contract status codes to named states, falling back to UNKNOWN.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.list

enum class ContractStatusDomain(val status: Int) {
    UNKNOWN(-1),
    INITIATED(0),
    ONGOING(1),
    TERMINATED(2),
    REFUNDING(3),
    REFUNDED(4),
    UNPAYABLE(5);

    companion object {
        /**
         * A linear search over all values; an unmatched code such as 9 yields UNKNOWN.
         */
        fun statusOf(status: Int) =
            values().firstOrNull { it.status == status } ?: UNKNOWN
    }
}
