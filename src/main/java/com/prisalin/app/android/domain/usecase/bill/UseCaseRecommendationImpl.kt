/*
 * Fetches bill recommendations for a recommendation type and an optional bill type, mapping every
 * raw item to a domain item with a default for each missing field. Unlike the delete and update
 * use cases, the mapping runs inside the lambda given to TaskPinImpl, so TaskPinImpl's execute
 * already emits domain objects.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.BillRecommendationUseCase
import com.prisalin.app.android.datanetwork.model.bill.recommendation.ResponseBillRecommendation
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.recommendation.BillBadgeDomain
import com.prisalin.app.android.domain.model.bill.recommendation.InfoDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable

class UseCaseRecommendationImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : BillRecommendationUseCase() {

    override fun execute(parameter: BillRecommendationsParameters): Observable<ResponseRecommendationDomain> {
        return TaskPinImpl({
            // When no bill type is given, null is sent as the second argument.
            apiDigiPay.recommendations(parameter.recommendationType.type, parameter.billType?.name).toObservable()
                .map {
                    mapRecommendations(it)
                }
        }, useCasePinResultStream).execute()
    }

    /**
     * A missing recommendations list yields an empty domain list, never null.
     */
    private fun mapRecommendations(it: ResponseBillRecommendation): ResponseRecommendationDomain {
        return ResponseRecommendationDomain(
            it.recommendations?.map {
                // Id, title and subtitle default to empty strings, and color, pay method and bill
                // type to -1 before lookup. The image is the prefix joined to the id: prefix "P"
                // and id "abc" give "Pabc", and a null or empty id gives "". The single pay method
                // is wrapped in a one-element list. An operator number is looked up as text, with
                // null becoming "-1". A null sim type is looked up as 3, and a null lookup result
                // falls back to DATA. A badge counts as present only if its text is non-null, and
                // its colors default to 0.
                RecommendationsItemDomain(
                    it.id ?: "",
                    listOf(BillPayMethod.payMethodOf(it.inquiryMethod ?: -1)),
                    if (!it.imageId.isNullOrEmpty()) imageUrl + it.imageId else "",
                    it.color ?: -1,
                    BillType.billOf(it.type ?: -1),
                    it.info?.map {
                        // Label and value pass through unchanged, with no defaults.
                        InfoDomain(
                            it.label,
                            it.value
                        )
                    } ?: emptyList(),
                    it.title ?: "",
                    it.subTitle ?: "",
                    it.isPinned,
                    OperatorEnum.getOperatorBy((it.operator?.toString() ?: "-1")),
                    SimType.valueOf(it.simType ?: 3) ?: SimType.DATA,
                    it.colors ?: emptyList(),
                    BillBadgeDomain(
                        it.badge?.text != null,
                        it.badge?.text ?: "",
                        it.badge?.textColor ?: 0,
                        it.badge?.backgroundColor ?: 0
                    ),
                    cellNumberType = it.cellNumberType
                )
            } ?: emptyList()
        )
    }
}
