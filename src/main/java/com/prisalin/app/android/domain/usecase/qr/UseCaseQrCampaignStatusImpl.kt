/*
 * Fetches a QR campaign's status from apiDigiPay, passing the string parameter straight through,
 * inside a TaskPinImpl that also receives the pin result stream, then turns each response into the
 * domain model.
 */
package com.prisalin.app.android.domain.usecase.qr

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.qr.ResponseQrCampaignStatusDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import com.prisalin.app.android.mapper.result.toResultDomain
import io.reactivex.Observable

class UseCaseQrCampaignStatusImpl(
        private val apiDigiPay: ApiDigiPay,
        private val imageUrl: String,
        private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseQrCampaignStatus() {
    override fun execute(parameter: String): Observable<ResponseQrCampaignStatusDomain> = TaskPinImpl({
        apiDigiPay.qrCampaignStatus(parameter).z()
    }, useCasePinResultStream).c0 {
        // Fields copy across unchanged except result, mapped by toResultDomain, and imageId, which
        // is prefixed with imageUrl unless it is null; for example, "img/" and "42" give "img/42".
        ResponseQrCampaignStatusDomain(
                result = it.result?.toResultDomain(),
                imageId = if (it.imageId == null) null else imageUrl + it.imageId,
                footer = it.footer,
                header = it.header,
                text = it.text,
                giftGranted = it.giftGranted,
                currency = it.currency
        )
    }
}
