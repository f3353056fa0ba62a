/*
 * Translates the first-version service responses into domain objects, and one domain request back
 * into its remote form. Unlike TrafficFinesMapper, most methods here replace missing strings with
 * empty ones, missing numbers with 0 and missing lists with empty lists, so the domain side sees
 * fewer nulls, though some fields still pass through as nullable. Two private helpers, description
 * and plateDetail, accept null and are shared by config, plates and trafficInfringementList. The
 * object keeps no state.
 */
package d10

import com.prisalin.mini_domain.model.trafficInfringement.AlertDtoDomain
import com.prisalin.mini_domain.model.trafficInfringement.CampaignInfoDomain
import com.prisalin.mini_domain.model.trafficInfringement.DescriptionDomain
import com.prisalin.mini_domain.model.trafficInfringement.FineDetailDomain
import com.prisalin.mini_domain.model.trafficInfringement.FineDomain
import com.prisalin.mini_domain.model.trafficInfringement.InquiryMethodDomain
import com.prisalin.mini_domain.model.trafficInfringement.LandingConfigDomain
import com.prisalin.mini_domain.model.trafficInfringement.PlateDetailDomain
import com.prisalin.mini_domain.model.trafficInfringement.PlateOwnerDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseMainTrafficInfringementPlateListDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementConfigDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementUserDomain
import com.prisalin.mini_domain.model.trafficInfringement.TacInfoDomain
import com.prisalin.mini_domain.model.trafficInfringement.TotalAmountDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPayStatus
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlatesDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementVehicleDetailDomain
import com.prisalin.remote.model.toll.ResponsePlatesRemote
import com.prisalin.remote.model.trafficInfringement.Description
import com.prisalin.remote.model.trafficInfringement.PlateDetailRemote
import com.prisalin.remote.model.trafficInfringement.RequestPlateAuthenticateRemote
import com.prisalin.remote.model.trafficInfringement.ResponsePlateAuthenticateRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficInfringementConfigRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficInfringementListRemote

/** The traffic fines service's answers as the domain holds them (config, plates, plate owner, fines). */
object TrafficInfringementMapper {
    /**
     * Accepts null and still returns an object, whose bolds and note are then null. Callers that
     * pass the value directly (payDescription, addBarcodeDescription, addPlateDescription)
     * therefore always get a description. Callers that go through ?.let keep null when the service
     * sent none.
     */
    private fun description(remote: Description?) = DescriptionDomain(remote?.bolds, remote?.note)

    /**
     * Each field falls back to empty when either the detail or that field is missing, so a null
     * input yields a detail made only of empty values. plates calls it directly and so always sets
     * a plateDetail, while trafficInfringementList goes through ?.let and keeps null.
     */
    private fun plateDetail(remote: PlateDetailRemote?) = PlateDetailDomain(
        remote?.code.orEmpty(), remote?.color.orEmpty(), remote?.fontColor.orEmpty(), remote?.imageId.orEmpty(), remote?.title.orEmpty()
    )

    /**
     * Builds the landing config and the user even when the service omits them. campaignInfo's
     * isEnable is compared with true, so a null flag becomes false. plateDetails becomes an empty
     * list when missing, whereas inquiryMethods stays null.
     */
    fun config(remote: ResponseTrafficInfringementConfigRemote): ResponseTrafficInfringementConfigDomain {
        // May be null, and each field below reads it with ?., so a missing landing config gives a
        // LandingConfigDomain of nulls, empty values and descriptions with null contents rather
        // than a failure.
        val landing = remote.landingConfig
        // The user object is always created; with no remote user, its four fields are null.
        return ResponseTrafficInfringementConfigDomain(
            landingConfig = LandingConfigDomain(
                bannerId = landing?.bannerId,
                barcodeIcon = landing?.barcodeIcon,
                campaignInfo = landing?.campaignInfo?.let { CampaignInfoDomain(it.isEnable == true, it.title.orEmpty(), it.type) },
                colors = landing?.colors,
                description = landing?.description?.let(::description),
                payDescription = description(landing?.payDescription),
                payIcon = landing?.payIcon.orEmpty(),
                inquiryAmount = landing?.inquiryAmount,
                inquiryPayDescription = landing?.inquiryPayDescription?.let(::description),
                payTitle = landing?.payTitle.orEmpty(),
                fineListdescription = landing?.fineListDescription.orEmpty().map(::description),
                addBarcodeDescription = description(landing?.addBarcodeDescription),
                addPlateDescription = description(landing?.addPlateDescription),
                tacInfo = landing?.tacInfo?.let { TacInfoDomain(it.isEnable, it.title, it.url) },
                title = landing?.title.orEmpty(),
                inquiryInfoDescription = landing?.inquiryInfoDescription?.let(::description),
                plateOtpDigitCount = landing?.plateOtpDigitCount,
                paidFineTitle = landing?.paidFineTitle,
                inquiryMethod = landing?.inquiryMethods?.map { InquiryMethodDomain(it.description, it.hoverImageId, it.imageId, it.title, it.type) }
            ),
            plateDetails = remote.plateDetails.orEmpty().map(::plateDetail),
            user = ResponseTrafficInfringementUserDomain(remote.user?.cellNumber, remote.user?.name, remote.user?.nationalCode, remote.user?.userId)
        )
    }

    /**
     * Never returns null: when the response has no plate owner, the result has a null cell number,
     * name, national code and user id.
     */
    fun plateAuth(remote: ResponsePlateAuthenticateRemote) = remote.plateOwnerRemote.let {
        ResponsePlateAuthDomain(it?.cellNumber, it?.name, it?.nationalCode, it?.userId)
    }

    /**
     * Maps in the opposite direction, from domain to remote, to send the plate authentication
     * request. The arguments are positional, so their order must match the remote constructor's.
     */
    fun plateAuthRequest(domain: RequestPlateAuthDomain) =
        RequestPlateAuthenticateRemote(domain.cellNumber, domain.nationalCode, domain.vehicleType, domain.otpCode)

    /**
     * A missing plate list gives an empty list, and toMutableList hands the caller a list it can
     * change.
     */
    fun plates(remote: ResponsePlatesRemote) = ResponseMainTrafficInfringementPlateListDomain(
        remote.plates.orEmpty().map {
            // A missing plateNo, plainPlateNo or title becomes empty, and a missing vehicleType or
            // vehicle code becomes 0. owner is built only when present, while barcode, description
            // and the debt amount pass through unchanged.
            TrafficInfringementPlatesDomain(
                plateNo = it.plateNo.orEmpty(),
                plateId = it.plateId,
                plainPlateNo = it.plainPlateNo.orEmpty(),
                plateDetail = plateDetail(it.plateDetail),
                vehicleDetail = TrafficInfringementVehicleDetailDomain(it.vehicleDetail?.code ?: 0, it.vehicleDetail?.title.orEmpty()),
                vehicleType = it.vehicleType ?: 0,
                title = it.title.orEmpty(),
                barcode = it.barcode,
                description = it.description,
                descriptionImageId = it.descriptionImageId,
                totalDebtAmount = it.totalDebtAmount,
                inquiryTrackingCode = it.inquiryTrackingCode,
                owner = it.owner?.let { owner -> PlateOwnerDomain(owner.name, owner.userId) }
            )
        }.toMutableList()
    )

    /**
     * With no DTO, the result has an empty fine list, an empty plateNo and vehicleImageId,
     * vehicleType 0, and a null plateDetail, totalAmount and plainPlateNo. When totalAmount is
     * present, its amount and color default to 0.
     */
    fun trafficInfringementList(remote: ResponseTrafficInfringementListRemote) = remote.trafficFinesDto.let { dto ->
        TrafficFinesDtoDomain(
            fines = dto?.fines.orEmpty().map {
                // A missing status is passed to TrafficInfringementPayStatus.valuesOf as -1 rather
                // than kept null as in the version-two mapper. In the fine detail, amount defaults
                // to 0 and fineDate to 0L, while city and desc pass through unchanged.
                FineDomain(
                    alertDto = it.alertDto?.let { alert -> AlertDtoDomain(alert.color ?: 0, alert.image.orEmpty(), alert.note.orEmpty()) },
                    color = it.color ?: 0,
                    fineDetail = it.fineDetail?.let { d ->
                        FineDetailDomain(d.amount ?: 0, d.billId.orEmpty(), d.city, d.desc, d.fineDate ?: 0L,
                            d.fineDateSimpleText.orEmpty(), d.location.orEmpty(), d.paymentId.orEmpty())
                    },
                    fineType = it.fineType.orEmpty(),
                    status = TrafficInfringementPayStatus.valuesOf(it.status ?: -1),
                    statusText = it.statusText.orEmpty(),
                    fineTypeText = it.fineTypeText.orEmpty(),
                    fineTypeImageId = it.fineTypeImageId.orEmpty(),
                    imageId = it.imageId,
                    title = it.title
                )
            },
            plateDetail = dto?.plateDetail?.let(::plateDetail),
            plateNo = dto?.plateNo.orEmpty(),
            totalAmount = dto?.totalAmount?.let { TotalAmountDomain(it.amount ?: 0, it.color ?: 0, it.image.orEmpty(), it.title.orEmpty()) },
            vehicleImageId = dto?.vehicleImageId.orEmpty(),
            vehicleType = dto?.vehicleType ?: 0,
            plainPlateNo = dto?.plainPlateNo
        )
    }
}
