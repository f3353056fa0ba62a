package com.prisalin.app.android.domain.usecase.credit.cheque

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.cheque.upload.RequestConfirmUploadCheque
import com.prisalin.app.android.datanetwork.model.credit.cheque.upload.ResponseConfirmUploadCheque
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.cheque.upload.RequestConfirmUploadChequeDomain
import com.prisalin.app.android.domain.model.credit.cheque.upload.ResponseConfirmUploadChequeDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import hi.UseCaseConfirmUploadCheque
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseConfirmUploadChequeImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) :
    UseCaseConfirmUploadCheque() {
    override fun execute(parameter: RequestConfirmUploadChequeDomain): Observable<ResponseConfirmUploadChequeDomain> {
        return TaskPinImpl(object : () -> Observable<ResponseConfirmUploadChequeDomain> {
            // Only result is kept from the response. A missing result becomes ResultDomain("", "",
            // 100), so callers never receive null.
            private fun toDomain(cheque: ResponseConfirmUploadCheque): ResponseConfirmUploadChequeDomain {
                return ResponseConfirmUploadChequeDomain(
                    result = cheque.result?.let { ResultMapper.toResultDomain(it) } ?: ResultDomain("", "", 100)
                )
            }

            override fun invoke(): Observable<ResponseConfirmUploadChequeDomain> {
                // The fund provider code is passed first, as its toString text, and the credit id
                // second. The body carries only type.chequeType, not the whole type value.
                return apiDigiPay.confirmUploadCheque(
                    parameter.fundProviderCodeDomain.toString(),
                    parameter.creditId,
                    RequestConfirmUploadCheque(parameter.type.chequeType)
                ).map { toDomain(it) }.toObservable()
            }
        }, useCasePinResultStream)
    }
}
