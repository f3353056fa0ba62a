/*
 * Submits the documents already uploaded for a credit through ApiDigiPay and turns the reply into
 * a domain object. The request carries the fund provider code, the credit id and the type of the
 * national card version. The call runs in a lambda that execute hands to TaskPinImpl together with
 * useCasePinResultStream.
 */
package com.prisalin.app.android.domain.usecase.credit.upload

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.upload.ResponseSubmitCreditUploadDoc
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.upload.RequestSubmitCreditUploadDomain
import com.prisalin.app.android.domain.model.credit.upload.ResponseSubmitCreditUploadDocDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import creditupload.UseCaseSubmitUploadDocs
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseSubmitUploadDocsImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseSubmitUploadDocs() {

    override fun execute(parameter: RequestSubmitCreditUploadDomain): Observable<ResponseSubmitCreditUploadDocDomain> {
        return TaskPinImpl<ResponseSubmitCreditUploadDocDomain>(
            task = {
                apiDigiPay.submitCreditUploadDoc(
                    fundProviderCode = parameter.fundProviderCode,
                    creditId = parameter.creditId,
                    cardTypeDomain = parameter.nationalCardVersion.type
                ).map {
                    mapSubmitUploadDocResponse(it)
                }.toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        )
    }

    private fun mapSubmitUploadDocResponse(it: ResponseSubmitCreditUploadDoc): ResponseSubmitCreditUploadDocDomain =
        ResponseSubmitCreditUploadDocDomain(
            result = it.result?.let { ResultMapper.toDomain(it) }
                ?: ResultDomain("", "", 100)
        )

}
