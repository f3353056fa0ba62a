/*
 * Loads the payment configuration from ApiDigiPay through TaskPinImpl with the shared
 * PinResultStream. It then builds a ResponsePaymentConfigDomain of transfer limits, cash-in
 * defaults and landing-page data. The optional result object is converted with ResultMapper.
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.card.payment.ResponsePaymentConfigDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardCampaignInfoDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardDescriptionDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardLandingConfigDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardTacInfoDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.card.payment.UseCasePaymentConfig
import com.prisalin.app.android.mapper.domain.ResultMapper
import io.reactivex.Observable

/**
 * imageUrl is joined directly to the landing bannerId with no separator added, so imageUrl "img/"
 * and bannerId "42" give "img/42".
 */
class UseCasePaymentConfigImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream, private val imageUrl: String) : UseCasePaymentConfig() {

    /**
     * Takes Unit because the config request needs no input; the lambda given to c0 builds the
     * domain object from the raw response it.
     */
    override fun execute(parameter: Unit): Observable<ResponsePaymentConfigDomain> {
        return TaskPinImpl( { apiDigiPay.paymentConfig().y() }, useCasePinResultStream).execute()
            .c0 {
                // Missing transfer limits become 0, missing cashInDefaults becomes an empty list,
                // and missing landing texts become empty strings. Result, cashInDefaultValue and
                // the campaign type stay nullable. A missing bannerId gives an empty banner string
                // rather than imageUrl alone.
                ResponsePaymentConfigDomain(
                    it.result?.let {result-> ResultMapper.map(result)},
                    it.cardXferMax?:0,
                    it.cardXferMin?:0,
                    it.walletXferMin?:0,
                    it.walletXferMax?:0,
                    it.cashInXferMin?:0,
                    it.cashInXferMax?:0,
                    it.cashInDefaults?: listOf(),
                    it.cashInDefaultValue,
                    ResponseCardLandingConfigDomain(
                        it.landingConfig?.bannerId?.let { bannerId -> "$imageUrl$bannerId" } ?: "",
                        ResponseCardCampaignInfoDomain(it.landingConfig?.campaignInfo?.isEnable ?: false,it.landingConfig?.campaignInfo?.title?:"",it.landingConfig?.campaignInfo?.type),
                        ResponseCardDescriptionDomain(it.landingConfig?.description?.keywords?: listOf(),it.landingConfig?.description?.note?:""),
                        ResponseCardTacInfoDomain(it.landingConfig?.tacInfo?.isEnable?:false,it.landingConfig?.tacInfo?.title?:"",it.landingConfig?.tacInfo?.url?:""),
                        it.landingConfig?.title?:""
                    )
                )
            }
    }
}
