/*
 * Builds one domain object from the bill config and the bill recommendations by zipping the two
 * network responses together. The request work is a lambda handed to TaskPinImpl along with the
 * pin result stream, and the Observable returned here is what TaskPinImpl's execute() produces.
 * Inside the zip, every nullable network field is replaced with an empty value, -1, 0 or false
 * before the domain enums are looked up. Image and banner ids are turned into full addresses by
 * putting imageUrl in front of them.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.bill.config.ResponseBillConfig
import com.prisalin.app.android.datanetwork.model.bill.recommendation.ResponseBillRecommendation
import com.prisalin.app.android.domain.model.bill.config.BillConfigAndRecommendationParameters
import com.prisalin.app.android.domain.model.bill.config.BillConfigItemDomain
import com.prisalin.app.android.domain.model.bill.config.BillConfigNoteDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.CampaignInfoDomain
import com.prisalin.app.android.domain.model.bill.config.DescriptionDomain
import com.prisalin.app.android.domain.model.bill.config.LandingConfigDomain
import com.prisalin.app.android.domain.model.bill.config.ResponseBillConfigAndRecommendationDomain
import com.prisalin.app.android.domain.model.bill.config.ResponseBillConfigBadgeDomain
import com.prisalin.app.android.domain.model.bill.recommendation.BillBadgeDomain
import com.prisalin.app.android.domain.model.bill.recommendation.InfoDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.BillConfigAndRecommendationUseCase
import io.reactivex.Observable

/**
 * imageUrl is the prefix joined to every non-empty image or banner id that is mapped below.
 */
class UseCaseBillConfigAndRecommendationImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : BillConfigAndRecommendationUseCase() {
    /**
     * Both requests are only built when TaskPinImpl runs the task lambda. An error from billConfig
     * is not caught, so it ends the zipped stream. zipWith pairs the n-th emission of each source,
     * and it emits nothing until both sources have emitted.
     */
    override fun execute(parameter: BillConfigAndRecommendationParameters): Observable<ResponseBillConfigAndRecommendationDomain> {
        return TaskPinImpl(
            task = {
                val billType = parameter.isMobileBill
                val billConfig = apiDigiPay.billConfig(billType).toObservable()
                // Recommendations are optional: on failure continue with an empty list
                val billRecommendation =
                    apiDigiPay.billRecommendation(parameter.recommendationType.type, null)
                        .toObservable()
                        .onErrorReturn { ResponseBillRecommendation(null, emptyList()) }
                billConfig.zipWith(billRecommendation) { t1: ResponseBillConfig, t2: ResponseBillRecommendation ->
                    ResponseBillConfigAndRecommendationDomain(
                        configs = t1.configs?.filterNotNull()?.map {
                            // Null entries are dropped before mapping, and a null configs list
                            // gives an empty list.
                            BillConfigItemDomain(
                                imageId = it.imageId.run {
                                    // A null or empty imageId gives null, not an empty string.
                                    // Otherwise the prefix is added, so imageId "a1" becomes
                                    // imageUrl + "a1".
                                    if (isNullOrEmpty()) {
                                        null
                                    } else {
                                        imageUrl + it.imageId
                                    }
                                },
                                title = it.title ?: "",
                                type = BillType.billOf(it.type ?: -1),
                                payMethods = it.inquiryMethods?.map {
                                    // Each inquiry method is converted with toInt() before the
                                    // lookup. A null inquiryMethods list gives an empty list of
                                    // pay methods.
                                    BillPayMethod.payMethodOf(it.toInt())
                                } ?: listOf(),
                                pageTitle = it.pageTitle ?: "",
                                badgeTitle = it.badgeTitle,
                                note = BillConfigNoteDomain(
                                    it.note?.bolds?.filterNotNull() ?: emptyList(),
                                    it.note?.note ?: ""
                                ),
                                badge = it.badge?.run {
                                    // The badge is only built when the response has one, so a
                                    // missing badge stays null. Missing fields of a badge that is
                                    // present become "".
                                    ResponseBillConfigBadgeDomain(
                                        value = this.value ?: "",
                                        textColor = this.textColor ?: "",
                                        backgroundColor = this.backgroundColor ?: "",
                                        borderColor = this.borderColor ?: "",
                                        message = this.message ?: "",
                                    )
                                },
                                active = it.active ?: false,
                                payUrl = it.payUrl
                            )
                        } ?: emptyList(),
                        recommendations = t2.recommendations?.map {
                            // Each recommendation carries exactly one pay method, taken from
                            // inquiryMethod, with -1 passed to payMethodOf when it is missing. A
                            // missing operator is looked up as "0". A missing simType is looked up
                            // as 0, and PRE_PAID is used if valueOf returns null. hasBadge is true
                            // whenever the badge text is present, even if that text is empty.
                            RecommendationsItemDomain(
                                id = it.id ?: "",
                                payMethods = listOf(BillPayMethod.payMethodOf(it.inquiryMethod ?: -1)),
                                imageId = it.imageId.run {
                                    // Unlike the config images, a null or empty imageId here
                                    // becomes "" rather than null.
                                    if (isNullOrEmpty()) {
                                        ""
                                    } else {
                                        imageUrl + it.imageId
                                    }
                                },
                                color = it.color ?: 0,
                                type = BillType.billOf(it.type ?: -1),
                                info = it.info?.map {
                                    // The label and value are copied as they are, without
                                    // defaults.
                                    InfoDomain(
                                        label = it.label,
                                        value = it.value
                                    )
                                } ?: emptyList(),
                                title = it.title ?: "",
                                subTitle = it.subTitle ?: "",
                                isPinned = it.isPinned,
                                operator = OperatorEnum.getOperatorBy(it.operator?.toString() ?: "0"),
                                simType = SimType.valueOf(it.simType ?: 0) ?: SimType.PRE_PAID,
                                colors = it.colors ?: emptyList(),
                                badge = BillBadgeDomain(
                                    hasBadge = it.badge?.text != null,
                                    text = it.badge?.text ?: "",
                                    textColor = it.badge?.textColor ?: 0,
                                    backgroundColor = it.badge?.backgroundColor ?: 0
                                ),
                                cellNumberType = it.cellNumberType
                            )
                        } ?: emptyList(),
                        landingConfig = t1.landingConfig?.run {
                            // A missing landingConfig gives no landing. A missing campaign flag
                            // means disabled, a missing campaign title or title becomes "", and
                            // missing keywords stay null. The description text is always the same
                            // fixed string.
                            LandingConfigDomain(
                                bannerId = this.bannerId.run {
                                    // A null or empty banner id gives "". Otherwise the result is
                                    // imageUrl + bannerId.
                                    if (isNullOrEmpty()) {
                                        ""
                                    } else {
                                        imageUrl + bannerId
                                    }
                                },
                                campaignInfo = CampaignInfoDomain(
                                    isEnable = this.campaignInfo?.isEnable ?: false,
                                    title = this.campaignInfo?.title ?: "",
                                    type = this.campaignInfo?.type
                                ),
                                description = DescriptionDomain(this.description?.keywords?.filterNotNull(),"استعلام بدهی قبض جدید"),
                                title = this.title ?: ""
                            )
                        }
                    )
                }
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute()
    }


}
