/*
 * Requests the active bank list and the payment configuration from ApiDigiPay and turns the pair
 * into one ResponseCardActiveBanksAndConfigDomain. execute gives TaskPinImpl a lambda that builds
 * the request chain, along with the injected PinResultStream, and returns that task as the
 * Observable. Within the chain, a BiFunction takes one banks response and one config response. It
 * maps every nullable network field to a non-null default such as an empty string, an empty list,
 * 0, false or a status of -1. imageUrl is the one piece of state both mappings share, as the
 * prefix for bank logos and for the landing banner.
 */
package com.prisalin.app.android.domain.usecase.card.add

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.card.add.ResponseCardActiveBanks
import com.prisalin.app.android.datanetwork.model.card.payment.ResponsePaymentConfig
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.card.add.BanksItemDomain
import com.prisalin.app.android.domain.model.card.add.ResponseCardActiveBanksAndConfigDomain
import com.prisalin.app.android.domain.model.card.add.ResponseCardActiveBanksDomain
import com.prisalin.app.android.domain.model.card.payment.ResponsePaymentConfigDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardCampaignInfoDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardDescriptionDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardLandingConfigDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardTacInfoDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.functions.BiFunction
import io.reactivex.Observable

import kotlin.l_2

/**
 * imageUrl is joined to image ids by plain concatenation with nothing inserted between them, so it
 * has to carry any separator itself; for example, prefix "img/" and id "42" give "img/42", while
 * prefix "img" would give "img42".
 */
class UseCaseCardGetActiveBanksImpl(
        private val apiDigiPay: ApiDigiPay,
        private val imageUrl: String,
        private val useCasePinResultStream: PinResultStream
) : UseCase<l_2, ResponseCardActiveBanksAndConfigDomain>() {
    /**
     * Returns the TaskPinImpl itself, built from the request lambda below and
     * useCasePinResultStream, with this method's Observable type; the lambda's chain is what
     * produces the combined domain object, and the parameter plays no part in building it.
     */
    override fun execute(parameter: l_2): Observable<ResponseCardActiveBanksAndConfigDomain> {
        return TaskPinImpl(
                {
                    // The banks request is the source that the config request is combined with,
                    // and the BiFunction receives one response from each. ActiveBanksErrorFallback
                    // is attached only to the config request, so nothing here supplies a default
                    // bank list when the banks request itself fails.
                    apiDigiPay.cardActiveBanks().y()
                            .G0(
                                    // a failing config request falls back to an empty config
                                    apiDigiPay.paymentConfig().y()
                                            .i0(ActiveBanksErrorFallback),
                                    BiFunction { activeBanksResponse: ResponseCardActiveBanks, configResponse: ResponsePaymentConfig ->
                                        val activeBanks = activeBanksResponse.let {
                                            // This is let, not ?.let, so a ResultDomain is built
                                            // even when result is null. Each field defaults on its
                                            // own: a present result with a null title still gets
                                            // title "" but keeps its own status and message. An
                                            // absent result gives title "", message "" and status
                                            // -1.
                                            val result = it.result.let { result ->
                                                val domain = ResultDomain(
                                                        title = result?.title ?: "",
                                                        message = result?.message ?: "",
                                                        status = result?.status ?: -1
                                                )
                                                domain
                                            }
                                            // map keeps the response's bank order and count,
                                            // producing one BanksItemDomain per entry, and the
                                            // bank's code is stored under the name alias. Inside
                                            // the map lambda, it is the bank entry, which shadows
                                            // the it of the enclosing let. An empty banks list
                                            // therefore gives an empty banksCard while result is
                                            // still filled in.
                                            ResponseCardActiveBanksDomain(
                                                    result = result,
                                                    banksCard = activeBanksResponse.banks.map {
                                                        // Null uid, code, name and certificates become empty
                                                        // strings, and null provider images become an empty
                                                        // list. cardPrefixes is passed through as received.
                                                        // logoUrl appends imageId to imageUrl, and is empty
                                                        // when there is no imageId.
                                                        BanksItemDomain(
                                                                uid = it.uid ?: "",
                                                                alias = it.code ?: "",
                                                                logoUrl = it.imageId?.let { id -> imageUrl + id } ?: "",
                                                                name = it.name ?: "",
                                                                xferCert = it.xferCert ?: "",
                                                                providerImages = it.providerImages ?: emptyList(),
                                                                profileCert = it.profileCert ?: "",
                                                                cardPrefixes = it.cardPrefixes
                                                        )
                                                    }
                                                )
                                        }
                                        // The config's result is built from the config response.
                                        // When that result is missing, status is -1, as in
                                        // activeBanks above.
                                        val config = configResponse.let { configModel ->
                                            val activeBanksResult = configModel.result.let { result ->
                                                ResultDomain(
                                                        title = result?.title ?: "",
                                                        message = result?.message ?: "",
                                                        status = result?.status ?: -1
                                                )
                                            }
                                            // Each of the six transfer limits becomes 0 on its own
                                            // when missing. For example, cardXferMin 1000 with
                                            // cardXferMax null gives min 1000 and max 0, so a max
                                            // can sit below a min. A config with every field null
                                            // yields status -1, all limits 0, an empty
                                            // cashInDefaults, a null cashInDefaultValue, and a
                                            // landing config with bannerId "", both flags false
                                            // and a null campaign type.
                                            ResponsePaymentConfigDomain(
                                                    result = activeBanksResult,
                                                    cardXferMax = configModel.cardXferMax ?: 0,
                                                    cardXferMin = configModel.cardXferMin ?: 0,
                                                    walletXferMin = configModel.walletXferMin ?: 0,
                                                    walletXferMax = configModel.walletXferMax ?: 0,
                                                    cashInXferMin = configModel.cashInXferMin ?: 0,
                                                    cashInXferMax = configModel.cashInXferMax ?: 0,
                                                    cashInDefaults = configModel.cashInDefaults ?: emptyList(),
                                                    cashInDefaultValue = configModel.cashInDefaultValue,
                                                    landingConfig = configModel.landingConfig.let {
                                                        // let, not ?.let, so this runs even when
                                                        // landingConfig is null. The landing config,
                                                        // campaign info, description and terms objects are
                                                        // therefore never null, and their flags default to
                                                        // false and their texts to empty. Only campaign type
                                                        // stays nullable. bannerId is built like
                                                        // logoUrl, so a missing one gives an empty string.
                                                        ResponseCardLandingConfigDomain(
                                                                bannerId = it?.bannerId?.let { id -> imageUrl + id } ?: "",
                                                                campaignInfo = it?.campaignInfo.let { campaignInfo ->
                                                                    ResponseCardCampaignInfoDomain(
                                                                            enable = campaignInfo?.isEnable
                                                                                    ?: false,
                                                                            title = campaignInfo?.title
                                                                                    ?: "",
                                                                            type = campaignInfo?.type
                                                                    )
                                                                },
                                                                description = it?.description.let { description ->
                                                                    ResponseCardDescriptionDomain(
                                                                            keywords = description?.keywords
                                                                                    ?: emptyList(),
                                                                            note = description?.note
                                                                                    ?: ""
                                                                    )
                                                                },
                                                                tacInfo = it?.tacInfo.let { tacInfo ->
                                                                    ResponseCardTacInfoDomain(
                                                                            enable = tacInfo?.isEnable
                                                                                    ?: false,
                                                                            title = tacInfo?.title
                                                                                    ?: "",
                                                                            url = tacInfo?.url
                                                                                    ?: ""
                                                                    )
                                                                },
                                                                title = it?.title ?: ""
                                                        )
                                                    }
                                            )
                                        }
                                        // Both halves are built unconditionally, so activeBanks
                                        // and config are never null here. Whether a part came back
                                        // empty shows only through its result status of -1 or its
                                        // defaulted fields.
                                        ResponseCardActiveBanksAndConfigDomain(
                                                activeBanks = activeBanks,
                                                config = config
                                        )
                                    }
                            )
                },
                useCasePinResultStream
        )
    }
}
