/*
 * Converts a scanned code's detection request, and the backend's detection and QR campaign
 * answers, between remote and domain models, all through BarcodeMapper's three functions.
 */
package mapper

import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseBarcodeCampaignStatusDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDetailDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.remote.model.barcodeScanner.RequestDetectBarcodeRemote
import com.prisalin.remote.model.barcodeScanner.ResponseDetectBarcodeRemote
import com.prisalin.remote.model.barcodeScanner.ResponseQrCampaignStatusRemote

object BarcodeMapper {
    /**
     * Only the content and the type's own type value go out; the remote request has no other
     * fields.
     */
    fun toRemoteRequest(request: RequestDetectBarcodeDomain) = RequestDetectBarcodeRemote(request.content, request.type.type)

    /**
     * A missing detail still yields a detail object with every field null, so callers test the
     * fields rather than the object. A missing featureName is replaced by UNKNOWN's action before
     * actionOf looks it up.
     */
    fun toDetectDomain(response: ResponseDetectBarcodeRemote) = ResponseDetectBarcodeDomain(
        detail = response.detail.let {
            ResponseDetectBarcodeDetailDomain(it?.cellNumber, it?.payload, it?.terminalId, it?.institutionId, it?.billId, it?.payId, it?.trackingCode)
        },
        featureName = FeatureActionType.actionOf(response.featureName ?: FeatureActionType.UNKNOWN.action)
    )

    /**
     * The six campaign fields are passed by position, so their order here must match the domain
     * constructor's.
     */
    fun toCampaignDomain(response: ResponseQrCampaignStatusRemote) = ResponseBarcodeCampaignStatusDomain(
        response.imageId, response.footer, response.giftGranted, response.header, response.text, response.currency
    )
}
