/*
 * Updates a bill recommendation's pinned flag and alias by id through the payment API. The call is
 * deferred in a lambda that TaskPinImpl runs with the pin result stream, and each reply is mapped
 * to a domain update result.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.TopUpRecommendationRepository
import com.prisalin.app.android.datanetwork.model.bill.recommendation.RequestUpdateBillRecommendation
import com.prisalin.app.android.datanetwork.model.bill.recommendation.ResponseBillUpdate
import com.prisalin.app.android.domain.model.bill.recommendation.RequestUpdateBillRecommendationDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseBillRecommendationUpdateDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseUpdateBillRecommendationImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : TopUpRecommendationRepository() {

    override fun execute(parameter: RequestUpdateBillRecommendationDomain): Observable<ResponseBillRecommendationUpdateDomain> {
        return TaskPinImpl({
            // Pinned flag, alias and id go together in one request body, while the recommendation
            // type is sent as a separate argument.
            apiDigiPay.updateRecommendation(
                parameter.recommendationType.type,
                RequestUpdateBillRecommendation(parameter.pinned, parameter.alias, parameter.id)
            ).toObservable()
        }, useCasePinResultStream).execute().map {
            mapUpdateResponse(it)
        }
    }

    private fun mapUpdateResponse(it: ResponseBillUpdate): ResponseBillRecommendationUpdateDomain {
        // The safe call does not prevent failure: a null result makes the whole expression null
        // and the trailing !! throws, which ends the Rx stream with that error.
        return ResponseBillRecommendationUpdateDomain(it.result?.let { ResultMapper.map(it) }!!)
    }
}
