/*
 * Looks up a mobile bill for a phone number and bill type through the payment API, with the call
 * deferred in a lambda that TaskPinImpl runs alongside the pin result stream. Each reply becomes a
 * domain object in which the result, the term and the final term may each be absent.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.MobileBillInquiryUseCase
import com.prisalin.app.android.datanetwork.model.bill.mobile.ResponseMobileBillInquiry
import com.prisalin.app.android.domain.model.bill.mobile.RequestMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.bill.mobile.ResponseMobileBillInquiryDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.mapper.domain.TermMapper

class UseCaseMobileBillInquiryImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : MobileBillInquiryUseCase() {
    override fun execute(parameter: RequestMobileBillInquiryDomain): Observable<ResponseMobileBillInquiryDomain> {
        return TaskPinImpl({
            apiDigiPay.mobileBill(parameter.phoneNumber, parameter.type).toObservable()
        }, useCasePinResultStream).execute().map {
            mapInquiryResponse(parameter, it)
        }
    }

    private fun mapInquiryResponse(
        parameter: RequestMobileBillInquiryDomain,
        it: ResponseMobileBillInquiry
    ): ResponseMobileBillInquiryDomain {
        // Each part is mapped only when present, so a missing result, term or final term stays
        // null in the domain object rather than causing an error.
        return ResponseMobileBillInquiryDomain(
            it.result?.let {
                ResultMapper.map(it)
            },
            it.term?.let {
                // Both terms get the same image URL prefix and the phone number taken from the
                // request, not from the response.
                TermMapper.mapTerm(it, imageUrl, parameter.phoneNumber)
            },
            it.finalTerm?.let {
                TermMapper.mapTerm(it, imageUrl, parameter.phoneNumber)
            }
        )
    }
}
