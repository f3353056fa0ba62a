/*
 * Deletes one bill recommendation through the payment API and turns the reply into a domain update
 * result. The API call sits in a lambda handed to TaskPinImpl together with the pin result stream,
 * so the request runs only when TaskPinImpl invokes it, and each emitted reply is then mapped.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.TopUpRecommendationStore
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationDeleteDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseBillRecommendationUpdateDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.datanetwork.model.bill.recommendation.ResponseBillUpdate
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseDeleteBillRecommendationImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,

    ) : TopUpRecommendationStore() {

    override fun execute(parameter: RecommendationDeleteDomain): Observable<ResponseBillRecommendationUpdateDomain> {
        return TaskPinImpl(
            {
                // The recommendation type is sent as its raw type value alongside the item id, and
                // the single reply is adapted to an Observable.
                apiDigiPay.deleteRecommendation(parameter.recommendationType.type, parameter.id).toObservable()
            },
            useCasePinResultStream
        ).execute().map {
            mapDeleteResponse(it)
        }
    }

    private fun mapDeleteResponse(it: ResponseBillUpdate): ResponseBillRecommendationUpdateDomain {
        // A null result throws here, and because this runs inside an Rx map the stream ends with
        // that error instead of emitting a value.
        return ResponseBillRecommendationUpdateDomain(ResultMapper.map(it.result!!))
    }
}
