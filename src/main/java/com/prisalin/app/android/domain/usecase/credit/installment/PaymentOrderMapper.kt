package com.prisalin.app.android.domain.usecase.credit.installment

import com.prisalin.app.android.datanetwork.model.credit.installment.old.detail.PaymentOrderDetails
import com.prisalin.app.android.domain.model.credit.installment.old.detail.PaymentOrderDetailsDomain
import com.prisalin.app.android.domain.model.credit.installment.old.detail.PaymentOrderStatusDomain

/** A payment order as the domain holds it: a missing number is 0, a missing status UNKNOWN. */
internal object PaymentOrderMapper {
    fun map(it: PaymentOrderDetails) = PaymentOrderDetailsDomain(
        effectiveDate = it.effectiveDate ?: 0,
        amount = it.amount ?: 0,
        order = it.order ?: 0,
        status = PaymentOrderStatusDomain.statusOf(it.status ?: -1),
        settlementAmount = it.settlementAmount ?: 0
    )
}
