/*
 * Turns the car debt plate list and config responses into domain models, and turns the plate
 * upsert request back into its remote form. The plate list maps each item through toPlatesDomain,
 * and the config hands its landing section to the private toLandingDomain. The mapper holds no
 * state, so its calls can come in any order.
 */
package yz

import com.prisalin.mini_domain.model.carDebtInfo.CampaignInfoDomain
import com.prisalin.mini_domain.model.carDebtInfo.DescriptionDomain
import com.prisalin.mini_domain.model.carDebtInfo.LandingConfigCardDebtDomain
import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.RequestCarDebtInfoUpsertPlateDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoPlateListDomain
import com.prisalin.mini_domain.model.carDebtInfo.TacInfoDomain
import com.prisalin.mini_domain.model.carDebtInfo.VehicleDetailDomain
import com.prisalin.mini_domain.model.trafficInfringement.PlateDetailDomain
import com.prisalin.remote.model.carDebtInfo.LandingConfig
import com.prisalin.remote.model.carDebtInfo.PlatesRemote
import com.prisalin.remote.model.carDebtInfo.RequestCarDebtInfoUpsertPlateRemote
import com.prisalin.remote.model.carDebtInfo.ResponseCarDebtInfoConfigRemote
import com.prisalin.remote.model.carDebtInfo.ResponseCarDebtInfoPlatesRemote

/** Car debt's remote models to the domain's and back; a missing text is empty, a missing flag false. */
object CarDebtInfoMapper {
    /**
     * A null plates list gives an empty domain list, not null: plates = null yields zero plates.
     */
    fun toPlateListDomain(remote: ResponseCarDebtInfoPlatesRemote) =
        ResponseMainCarDebtInfoPlateListDomain(remote.plates.orEmpty().map { toPlatesDomain(it) })

    /**
     * plateId and barcode pass through as received. A missing vehicle detail still yields a
     * VehicleDetailDomain, with code 0 and an empty title.
     */
    fun toPlatesDomain(remote: PlatesRemote) = PlatesDomain(
        plateId = remote.plateId,
        barcode = remote.barcode,
        plateNo = remote.plateNo.orEmpty(),
        plainPlateNo = remote.plainPlateNo.orEmpty(),
        url = remote.url.orEmpty(),
        vehicleDetail = VehicleDetailDomain(remote.vehicleDetailRemote?.code ?: 0, remote.vehicleDetailRemote?.title.orEmpty())
    )

    /**
     * Copies the three fields by position and applies no defaults in this direction.
     */
    fun toUpsertRemote(domain: RequestCarDebtInfoUpsertPlateDomain) =
        RequestCarDebtInfoUpsertPlateRemote(domain.plateId, domain.plateNo, domain.barcode)

    /**
     * A null landing config is mapped from a newly built LandingConfig(), so the domain always
     * gets a landing section and never null.
     */
    fun toConfigDomain(remote: ResponseCarDebtInfoConfigRemote) = ResponseMainCarDebtInfoConfigDomain(
        landingConfig = toLandingDomain(remote.landingConfig ?: LandingConfig()),
        plateDetails = remote.plateDetails.orEmpty().map {
            PlateDetailDomain(it.code.orEmpty(), it.color.orEmpty(), it.fontColor.orEmpty(), it.imageId.orEmpty(), it.title.orEmpty())
        },
        barcodeImageId = remote.barcodeImageId.orEmpty()
    )

    /**
     * The landing's own texts become empty when missing, but campaignInfo, tacInfo and description
     * stay null when absent. Type, url, bolds and note pass through unchanged.
     */
    private fun toLandingDomain(remote: LandingConfig) = LandingConfigCardDebtDomain(
        title = remote.title.orEmpty(),
        bannerId = remote.bannerId.orEmpty(),
        campaignInfo = remote.campaignInfo?.let {
            CampaignInfoDomain(it.title.orEmpty(), it.imageId.orEmpty(), it.isEnable ?: false, it.type)
        },
        tacInfo = remote.tacInfo?.let { TacInfoDomain(it.title.orEmpty(), it.imageId.orEmpty(), it.isEnable ?: false, it.url) },
        description = remote.description?.let { DescriptionDomain(it.bolds, it.note) }
    )
}
