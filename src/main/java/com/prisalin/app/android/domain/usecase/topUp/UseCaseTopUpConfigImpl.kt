/*
 * Fetches the top-up landing configuration through a TaskPinImpl that gets the shared
 * PinResultStream, and maps it to ResponseTopUpConfigDomain. The injected imageUrl is prepended to
 * the banner id, so the view gets a full image address.
 */
package com.prisalin.app.android.domain.usecase.topUp

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfig
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import usecase.UseCaseTopUpConfig
import com.prisalin.app.android.api.ApiDigiPay

/**
 * imageUrl is joined to bannerId as plain text with no separator, so it must already end the way
 * the id expects.
 */
class UseCaseTopUpConfigImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream,
) :
    UseCaseTopUpConfig() {
    /**
     * Takes no input; each call builds a new task and a new request.
     */
    override fun execute(parameter: Unit) =
        TaskPinImpl(
            { apiDigiPay.geTopUpConfig().toObservable() }, useCasePinResultStream
        ).execute().map { it.toTopUpConfigDomain() }

    /**
     * With imageUrl "img/" and bannerId "b1" the banner becomes "img/b1"; a missing landingConfig
     * or bannerId leaves imageUrl alone. Every campaignInfo and tacInfo field is forced with !!,
     * so any of them missing throws NullPointerException, while description, note, keywords and
     * title stay nullable.
     */
    private fun ResponseTopUpConfig.toTopUpConfigDomain(): ResponseTopUpConfigDomain =
        ResponseTopUpConfigDomain(
            bannerId = imageUrl + (landingConfig?.bannerId ?: ""),
            campaignInfo = ResponseTopUpConfigDomain.CampaignInfo(
                isEnable = landingConfig?.campaignInfo?.isEnable!!,
                title = landingConfig?.campaignInfo?.title!!,
                type = landingConfig?.campaignInfo?.type!!
            ),
            description = ResponseTopUpConfigDomain.Description(
                note = landingConfig?.description?.note, keywords = landingConfig?.description?.keywords
            ),
            tacInfo = ResponseTopUpConfigDomain.TacInfo(
                isEnable = landingConfig?.tacInfo?.isEnable!!,
                title = landingConfig?.tacInfo?.title!!,
                url = landingConfig?.tacInfo?.url!!
            ),
            title = landingConfig?.title
        )

}
