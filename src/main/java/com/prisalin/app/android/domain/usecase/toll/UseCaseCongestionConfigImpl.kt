package com.prisalin.app.android.domain.usecase.toll

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.congestion.config.ResponseCongestionConfig
import com.prisalin.app.android.domain.model.toll.ResponseCongestionCampaignInfoDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionConfigDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionDescriptionDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionLandingConfigDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionPlateDetailDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionTacInfoDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionVehicleDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import congestion.UseCaseCongestion
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable

/**
 * imageUrl is joined to ids directly with no separator added, so a base "B/" and an id "7" give
 * "B/7".
 */
class UseCaseCongestionConfigImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : UseCaseCongestion() {
    companion object {
        private fun toDomain(
            imageUrl: String,
            it: ResponseCongestionConfig
        ): ResponseCongestionConfigDomain {
            // A null plate list becomes an empty list, but a null title, code or color in any item
            // throws and aborts the whole conversion. A missing imageId stays null, and a missing
            // fontColor becomes "000".
            val vehicleDetails = it.plateDetailCongestions?.map { item ->
                ResponseCongestionPlateDetailDomain(
                    title = item.title!!,
                    code = item.code!!,
                    imageId = if (item.imageId != null) "$imageUrl${item.imageId}" else null,
                    color = item.color!!,
                    textColor = item.fontColor ?: "000"
                )
            } ?: emptyList()
            val vehicles = it.vehicleDetails?.map { item ->
                ResponseCongestionVehicleDetailDomain(
                    title = item.title!!,
                    code = item.code!!
                )
            } ?: emptyList()
            // Unlike the plate imageId, a missing banner id becomes "" rather than null. Both
            // isEnable flags use !!, so a missing landingConfig, campaignInfo or tacInfo throws.
            // This happens because the safe-call chain yields null before the assertion. The
            // keywords and type values pass through possibly null.
            val landing = ResponseCongestionLandingConfigDomain(
                bannerId = if (it.landingConfig?.bannerId != null) "$imageUrl${it.landingConfig?.bannerId}" else "",
                campaignInfo = ResponseCongestionCampaignInfoDomain(
                    isEnable = it.landingConfig?.campaignInfo?.isEnable!!,
                    title = it.landingConfig?.campaignInfo?.title ?: ""
                ),
                description = ResponseCongestionDescriptionDomain(
                    keywords = it.landingConfig?.description?.keywords,
                    note = it.landingConfig?.description?.note ?: "",
                    type = it.landingConfig?.description?.type
                ),
                tacInfo = ResponseCongestionTacInfoDomain(
                    isEnable = it.landingConfig?.tacInfo?.isEnable!!,
                    title = it.landingConfig?.tacInfo?.title ?: "",
                    url = it.landingConfig?.tacInfo?.url ?: ""
                ),
                title = it.landingConfig?.title ?: ""
            )
            return ResponseCongestionConfigDomain(
                plateDetails = vehicleDetails,
                vehicleDetails = vehicles,
                landingConfig = landing
            )
        }
    }

    override fun execute(parameter: Unit): Observable<ResponseCongestionConfigDomain> {
        return TaskPinImpl(
            task = {
                apiDigiPay.congestionConfig().toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            toDomain(
                imageUrl = imageUrl,
                it = it
            )
        }
    }
}
