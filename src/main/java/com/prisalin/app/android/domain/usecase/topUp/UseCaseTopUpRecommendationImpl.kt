/*
 * Fetches top-up recommendations and turns the network response into the domain model. The API
 * call goes into TaskPinImpl as a lambda, together with the pin result stream, and the Observable
 * it returns is mapped in one step. The mapping fills in defaults for missing fields so that the
 * domain items need no null checks. The SIM-card list and the internet list are each mapped item
 * by item with the same rules.
 */
package com.prisalin.app.android.domain.usecase.topUp

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.mapper.model.OperatorMapper
import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.datanetwork.model.topUp.recommendation.ResponseTopUpRecommendation
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.OperatorInfoDomain
import com.prisalin.app.android.domain.model.topUp.recommendation.ResponseTopUpRecommendationDomain
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable
import io.reactivex.functions.Function

class UseCaseTopUpRecommendationImpl(
    private val apiDigipay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : UseCase<Unit, Observable<ResponseTopUpRecommendationDomain>>() {
    override fun execute(parameter: Unit): Observable<ResponseTopUpRecommendationDomain> {
        // The API call is wrapped in a lambda, so TaskPinImpl decides when to subscribe to it and
        // the call is not made here.
        return TaskPinImpl({
            apiDigipay.topUpRecommendation().toObservable()
        }, useCasePinResultStream).execute().map(Function<ResponseTopUpRecommendation, ResponseTopUpRecommendationDomain> { t: ResponseTopUpRecommendation ->
            val result = t.result?.let { ResultMapper.map(it) }
            ResponseTopUpRecommendationDomain(
                result = result,
                chargeType = t.chargeType,
                simCardCellNumber = t.simCardCellNumber?.map {
                    // A missing id or cellNumber becomes "" and a missing operator becomes a
                    // placeholder with OperatorEnum.ERROR. A missing simType counts as 1, and DATA
                    // is used if SimType.valueOf returns null. A missing title is built with
                    // SimType.toFaString from the sim type resolved the same way.
                    TargetedCellNumberItemDomain(
                        id = it.id ?: "",
                        operator = it.operator?.let { OperatorMapper.map(it, imageUrl) } ?: OperatorInfoDomain(
                            "",
                            arrayListOf(),
                            OperatorEnum.ERROR
                        ),
                        cellNumber = it.cellNumber ?: "",
                        simType = SimType.valueOf(it.simType ?: 1) ?: SimType.DATA,
                        pinned = it.pinned ?: false,
                        title = it.title
                            ?: SimType.toFaString(SimType.valueOf(it.simType ?: 1) ?: SimType.DATA)
                    )
                },
                internetCellNumber = t.internetCellNumber?.map {
                    // This mapping is the same as the one for simCardCellNumber, so a change to
                    // one should be made to both.
                    TargetedCellNumberItemDomain(
                        id = it.id ?: "",
                        operator = it.operator?.let { OperatorMapper.map(it, imageUrl) } ?: OperatorInfoDomain(
                            "",
                            arrayListOf(),
                            OperatorEnum.ERROR
                        ),
                        cellNumber = it.cellNumber ?: "",
                        simType = SimType.valueOf(it.simType ?: 1) ?: SimType.DATA,
                        pinned = it.pinned ?: false,
                        title = it.title
                            ?: SimType.toFaString(SimType.valueOf(it.simType ?: 1) ?: SimType.DATA)
                    )
                }
            )
        })
    }
}
