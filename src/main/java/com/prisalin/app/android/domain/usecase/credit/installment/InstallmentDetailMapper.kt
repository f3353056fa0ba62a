package com.prisalin.app.android.domain.usecase.credit.installment

import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.datanetwork.model.credit.installment.old.detail.ResponseInstallmentDetail
import com.prisalin.app.android.domain.model.credit.installment.old.detail.ResponseInstallmentDetailDomain

import io.reactivex.functions.Function

internal object InstallmentDetailMapper : Function<ResponseInstallmentDetail, ResponseInstallmentDetailDomain> {
    override fun apply(it: ResponseInstallmentDetail): ResponseInstallmentDetailDomain {
        // Only result may be null. Every other field gets a default: count and both dates 0,
        // payable false, empty lists, and an empty contractTrackingCode, which is taken from
        // contractTrackingCode.
        return ResponseInstallmentDetailDomain(
            result = it.result?.let { ResultMapper.map(it) },
            count = it.count ?: 0,
            pinnedPaymentOrders = it.pinnedPaymentOrders?.map {
                PaymentOrderMapper.map(
                    it
                )
            }.orEmpty(),
            paymentOrders = it.paymentOrders?.map { PaymentOrderMapper.map(it) }.orEmpty(),
            currentTime = it.currentDate ?: 0,
            startDate = it.startDate ?: 0,
            isPayable = it.payable ?: false,
            contractTrackingCode = it.contractTrackingCode.orEmpty()
        )
    }
}
