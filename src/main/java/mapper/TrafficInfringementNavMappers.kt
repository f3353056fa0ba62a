package mapper

import com.prisalin.mini_domain.model.trafficInfringement.DescriptionDomain
import com.prisalin.mini_domain.model.trafficInfringement.LandingConfigDomain
import com.prisalin.mini_domain.model.trafficInfringement.PlateDetailDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlatesDomain
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateConfig
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.navigation.model.traffic_infringement.InquiryMethod
import com.prisalin.navigation.model.traffic_infringement.NavModelConfigTraffic
import com.prisalin.navigation.model.traffic_infringement.NavModelConfigTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementCarPlate
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementPlateDetailDto
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementVehicleType
import com.prisalin.navigation.model.traffic_infringement.PayDescription

/** The traffic fines landing's config and plate letters as the arguments of the screens it opens. */
object NavModelMapper {
    fun mapPlateDetails(details: List<PlateDetailDomain>) =
        NavModelPlateConfig(details.map { NavModelPlateDetail(it.code, it.color, it.fontColor, it.imageId, null, it.title) })

    fun mapLandingConfig(
        config: LandingConfigDomain,
        vehicleType: NavModelTrafficInfringementVehicleType
    ) = NavModelConfigTrafficInfringement(
        NavModelConfigTraffic(
            colors = config.colors,
            payDescription = config.payDescription.toNavModel(),
            inquiryAmount = config.inquiryAmount,
            inquiryPayDescription = config.inquiryPayDescription?.toNavModel(),
            inquiryInfoDescription = config.inquiryInfoDescription?.toNavModel(),
            payIcon = config.payIcon,
            payTitle = config.payTitle,
            fineListDescription = config.fineListdescription.map { it.toNavModel() },
            vehicleType = vehicleType,
            inquiryMethods = config.inquiryMethod.orEmpty().map {
                InquiryMethod(it.description.orEmpty(), it.hoverImageId.orEmpty(), it.imageId.orEmpty(), it.title.orEmpty(), it.type.orEmpty(), false)
            },
            plateOtpDigitCount = config.plateOtpDigitCount ?: 0,
            addPlateDescription = config.addPlateDescription.toNavModel()
        )
    )

    private fun DescriptionDomain.toNavModel() = PayDescription(bolds.orEmpty(), note.orEmpty())
}

/** A landing row's car plate, as its options take it. */
fun TrafficInfringementPlatesDomain.toNavModel() = NavModelTrafficInfringementCarPlate(
    barcode = barcode.orEmpty(),
    plainPlateNo = plainPlateNo,
    plateDetailDto = NavModelTrafficInfringementPlateDetailDto(
        plateDetail.code, plateDetail.color, plateDetail.fontColor, plateDetail.imageId, plateDetail.title
    ),
    plateNo = plateNo,
    title = title
)
