/*
 * Bundles an optional result, a count, pinned and regular payment order lists, two Long time
 * values, a payable flag and a tracking code.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.detail

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseInstallmentDetailDomain(
    val result: ResultDomain?,
    val count: Int,
    val pinnedPaymentOrders: List<PaymentOrderDetailsDomain>,
    val paymentOrders: List<PaymentOrderDetailsDomain>,
    val currentTime: Long,
    val startDate: Long,
    val isPayable: Boolean,
    val contractTrackingCode: String
)
