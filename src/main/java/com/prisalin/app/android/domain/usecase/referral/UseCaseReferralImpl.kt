/*
 * Fetches referral data by running the API call through TaskPinImpl with the pin result stream,
 * then maps each raw response into a ResponseReferralDomain for the domain layer.
 */
package com.prisalin.app.android.domain.usecase.referral

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.referral.ResponseReferralDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

import io.reactivex.Observable

import kotlin.m_2

class UseCaseReferralImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: UseCasePinResultStream
) : ReferralUseCase() {
    override fun execute(parameter: m_2): Observable<ResponseReferralDomain> {
        // The image address is imageUrl with imageId appended, so a base "img/" and id "42" give
        // "img/42"; a null or empty id gives an empty string instead of the bare base. A null url
        // or content also becomes an empty string, while topContent and bottomContent pass through
        // unchanged.
        return TaskPinImpl({ apiDigiPay.referral().toObservable() },
            useCasePinResultStream).execute()
            .map { responseReferral ->
                ResponseReferralDomain(
                    ResultDomain(
                        responseReferral.result?.title,
                        responseReferral.result?.message,
                        responseReferral.result?.status
                    ),
                    if (responseReferral.imageId.isNullOrEmpty()) "" else imageUrl + responseReferral.imageId,
                    responseReferral.url ?: "",
                    responseReferral.content ?: "",
                    responseReferral.topContent,
                    responseReferral.bottomContent
                )
            }

    }
}
