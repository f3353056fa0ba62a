package com.prisalin.app.android.domain.usecase.credit.cheque

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.cheque.detail.save.RequestSaveChequeDetail
import com.prisalin.app.android.datanetwork.model.credit.cheque.detail.save.ResponseSaveChequeDetail
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.save.RequestSaveChequeDetailDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.save.ResponseSaveChequeDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import chequedetail.UseCaseSaveChequeDetail
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseSaveChequeDetailImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseSaveChequeDetail() {
    /**
     * The network call is written inside invoke rather than in execute, so it runs only when
     * TaskPinImpl's function is invoked.
     */
    override fun execute(parameter: RequestSaveChequeDetailDomain): Observable<ResponseSaveChequeDetailDomain> {
        return TaskPinImpl(object : () -> Observable<ResponseSaveChequeDetailDomain> {

            // Everything in the response except result is dropped. A null result maps to
            // ResultDomain("", "", 100), the same fallback used by the detail and confirm use
            // cases.
            private fun toDomain(detail: ResponseSaveChequeDetail): ResponseSaveChequeDetailDomain {
                return ResponseSaveChequeDetailDomain(
                    result = detail.result?.let { ResultMapper.toResultDomain(it) } ?: ResultDomain("", "", 100)
                )
            }

            // fundProviderCodeDomain is sent as its toString text and creditId as given. The body
            // copies nine fields one to one.
            override fun invoke(): Observable<ResponseSaveChequeDetailDomain> {
                return apiDigiPay.saveChequeDetail(
                    parameter.fundProviderCodeDomain.toString(),
                    parameter.creditId,
                    RequestSaveChequeDetail(
                        date = parameter.date,
                        iban = parameter.iban,
                        amount = parameter.amount,
                        chequeId = parameter.chequeId,
                        bankName = parameter.bankName,
                        ownerName = parameter.ownerName,
                        nationalCode = parameter.nationalCode,
                        relative = parameter.relative,
                        chequeVersion = parameter.chequeVersion
                    )
                ).map { toDomain(it) }.toObservable()
            }
        }, useCasePinResultStream)
    }
}
