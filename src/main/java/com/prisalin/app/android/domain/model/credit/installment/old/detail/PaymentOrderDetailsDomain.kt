/*
 * Immutable record of one payment order: effective date, amount, order number, mapped status,
 * settlement amount.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.detail

data class PaymentOrderDetailsDomain constructor(
    val effectiveDate: Long,
    val amount: Long,
    val order: Int,
    val status: PaymentOrderStatusDomain,
    val settlementAmount: Int
)
