/*
 * Maps integer installment payment status codes to enum constants; codes 0 to 7 have named values
 * and any other code becomes UNKNOWN.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

enum class InstallmentPayStatusDomain(val status:Int) {
    UNKNOWN(-1),
    DRAFT(0),
    PAY_CANDIDATE(1),
    PAYABLE(2),
    PAY_IN_PROGRESS(3),
    PAID(4),
    UNPAYABLE(5),
    REFUNDED(6),
    REFUNDING(7);
    companion object {
        @JvmStatic
        fun statusOf(status: Int): InstallmentPayStatusDomain {
            // statusOf(4) returns PAID, while statusOf(8) and statusOf(-1) both return UNKNOWN.
            return values().firstOrNull { it.status == status } ?: UNKNOWN
        }
    }
}
