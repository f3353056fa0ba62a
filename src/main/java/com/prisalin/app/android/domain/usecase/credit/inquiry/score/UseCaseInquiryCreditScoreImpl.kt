/*
 * Queries a bank credit score through ApiDigiPay, passing the pair's Int and String as the two
 * arguments, and maps the reply to ResponseCreditScoreInquiryDomain inside a TaskPinImpl with the
 * PinResultStream.
 */
package com.prisalin.app.android.domain.usecase.credit.inquiry.score

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.model.credit.inquiry.score.ResponseCreditScoreInquiryDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import ki.BaseScoreUseCase
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseInquiryCreditScoreImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : BaseScoreUseCase() {
    override fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditScoreInquiryDomain> {
        return TaskPinImpl({
            apiDigiPay.inquiryBankScore(parameter.first, parameter.second).map {
                // Null fields default to color 0, compute false and scoreResult "-". The image
                // path is prefixed with the injected imageUrl, so "a.png" with imageUrl "base/"
                // becomes "base/a.png". A null or empty image gives "" rather than the bare base.
                ResponseCreditScoreInquiryDomain(
                    it?.result?.let { result -> ResultMapper.toDomain(result) },
                    it?.color ?: 0,
                    it?.compute ?: false,
                    if (it?.image.isNullOrEmpty()) "" else imageUrl + it?.image,
                    it?.scoreResult ?: "-"
                )
            }.toObservable()
        }, useCasePinResultStream)
    }
}
