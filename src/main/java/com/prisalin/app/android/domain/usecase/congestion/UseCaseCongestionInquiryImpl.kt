/*
 * Looks up congestion charges for a plate number. The API call is handed as a lambda to
 * TaskPinImpl along with the pin result stream, and each response emitted by its execute is
 * converted to the domain model.
 */
package com.prisalin.app.android.domain.usecase.congestion

import com.prisalin.app.android.domain.usecase.PinResultStream

import com.prisalin.app.android.datanetwork.model.congestion.inquiry.ResponseCongestionInquiry
import com.prisalin.app.android.domain.model.congestion.inquiry.ResponseCongestionInquiryDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import congestionusecase.UseCaseCongestionInquiry

import com.prisalin.app.android.api.ApiDigiPay

import com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry.CongestionInfoItemDomain
import congestioninquiry.CongestionInquiryParameter

import io.reactivex.Observable

import com.prisalin.app.android.mapper.domain.toDomain

class UseCaseCongestionInquiryImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : UseCaseCongestionInquiry() {

    override fun execute(parameter: CongestionInquiryParameter): Observable<ResponseCongestionInquiryDomain> {
        return TaskPinImpl(
            task = {
                apiDigiPay.congestionInquiry(parameter.plateNo).toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            it.toDomain()
        }
    }

    /**
     * Fills gaps in the response. Congestion items missing a date or amount get -1, a missing
     * colorRange becomes [1, 1] and a missing vehicleTitle becomes empty, while result and the
     * item list stay null when absent.
     */
    private fun ResponseCongestionInquiry.toDomain() = ResponseCongestionInquiryDomain(
        result?.toDomain(),
        congestionInfo?.map {
            CongestionInfoItemDomain(
                it.date ?: -1,
                it.amount ?: -1
            )
        },
        "$imageUrl$imageId",
        colorRange ?: listOf(1, 1),
        vehicleCode,
        vehicleTitle ?: ""
    )
}
