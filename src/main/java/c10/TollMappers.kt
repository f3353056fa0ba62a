/*
 * Converts the backend's toll answers into domain models, and two domain requests into their
 * remote forms, using four stateless mapper objects. Most nullable remote fields get a default of
 * an empty string, 0, 0L, false or an empty list, so the domain side sees non-null values. A few
 * fields, such as plate titles, barcodes, ids, image ids and result statuses, pass through as
 * received.
 */
package c10

import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseCampaignInfoDomain
import com.prisalin.mini_domain.model.toll.ResponseDescriptionDomain
import com.prisalin.mini_domain.model.toll.ResponseGetSchedulesDomain
import com.prisalin.mini_domain.model.toll.ResponseGetTollsDomain
import com.prisalin.mini_domain.model.toll.ResponseGetTollsLandingConfigDomain
import com.prisalin.mini_domain.model.toll.ResponseGetTollsPlateDomain
import com.prisalin.mini_domain.model.toll.ResponseGetTollsVehicleDetailDomain
import com.prisalin.mini_domain.model.toll.ResponseLandingConfigDomain
import com.prisalin.mini_domain.model.toll.ResponsePlateDetailDomain
import com.prisalin.mini_domain.model.toll.ResponsePlateItemDomain
import com.prisalin.mini_domain.model.toll.ResponseTacInfoDomain
import com.prisalin.mini_domain.model.toll.ResponseTollConfigDomain
import com.prisalin.mini_domain.model.toll.ResponseTollDetailsDomain
import com.prisalin.mini_domain.model.toll.ResponseTollRemovePlateDomain
import com.prisalin.mini_domain.model.toll.ResponseTollRemovePlateResultDomain
import com.prisalin.mini_domain.model.toll.ResponseVehicleDetailDomain
import com.prisalin.mini_domain.model.toll.ResponseWalletBalanceDomain
import com.prisalin.mini_domain.model.transactionDetail.Result
import com.prisalin.remote.model.toll.ResponseAddTollSchedulesRemote
import com.prisalin.remote.model.toll.ResponseGetTollsRemote
import com.prisalin.remote.model.toll.ResponsePlatesRemote
import com.prisalin.remote.model.toll.ResponseTollConfigRemote
import com.prisalin.remote.model.toll.ResponseTollRemovePlateRemote
import com.prisalin.remote.model.toll.ResponseTollSchedulesRemote
import com.prisalin.remote.model.toll.ResponseWalletBalanceRemote
import com.prisalin.remote.model.trafficInfringement.RequestAddTollScheduleRemote
import com.prisalin.remote.model.trafficInfringement.RequestTrafficInfringementAddPlateRemote

/** Toll answers to their domain models and domain requests to the backend's. */
object TollMapper {
    /**
     * A missing plates list gives an empty list. plateChar comes from the plate detail's code, and
     * a missing vehicle detail still gives a ResponseVehicleDetailDomain with an empty title and
     * code 0.
     */
    fun toPlates(remote: ResponsePlatesRemote): List<ResponsePlateItemDomain> = remote.plates.orEmpty().map {
        ResponsePlateItemDomain(
            plainPlateNo = it.plainPlateNo ?: "",
            plateNo = it.plateNo ?: "",
            plateChar = it.plateDetail?.code ?: "",
            plateImageId = it.plateDetail?.imageId ?: "",
            vehicleDetail = ResponseVehicleDetailDomain(it.vehicleDetail?.title ?: "", it.vehicleDetail?.code ?: 0),
            title = it.title,
            barcode = it.barcode,
            plateId = it.plateId
        )
    }

    /**
     * All four fields are passed on exactly as they are.
     */
    fun toRemoteAddPlate(domain: RequestAddPlateDomain) =
        RequestTrafficInfringementAddPlateRemote(domain.plateNo, domain.title, domain.barcode, domain.plateId)

    /**
     * A missing schedules list maps to an empty list, and each schedule's four fields are copied
     * unchanged.
     */
    fun toTollSchedules(remote: ResponseTollSchedulesRemote): List<ResponseGetSchedulesDomain> =
        remote.schedules.orEmpty().map { ResponseGetSchedulesDomain(it.payload, it.firstRun, it.nextRun, it.uid) }

    /**
     * A missing amount becomes a balance of 0L.
     */
    fun toWalletBalance(remote: ResponseWalletBalanceRemote) = ResponseWalletBalanceDomain(remote.amount ?: 0L)

    /**
     * The plate number is sent as the payload, and autoPay is sent as action 1 when true or 0 when
     * false.
     */
    fun toRemoteSchedule(domain: RequestAddTollScheduleDomain) =
        RequestAddTollScheduleRemote(payload = domain.plateNo, action = if (domain.autoPay) 1 else 0)

    /**
     * A missing result still gives a Result, with an empty title and message and a null status.
     */
    fun toAddScheduleDomain(remote: ResponseAddTollSchedulesRemote) = ResponseAddTollScheduleDomain(
        Result(remote.result?.title ?: "", remote.result?.message ?: "", remote.result?.status)
    )
}

/** A plate's unpaid tolls. */
object TollsMapper {
    /**
     * details is a list of lists. The nested map keeps both the grouping and the order, and turns
     * missing numbers into 0 or 0L and missing texts into empty strings.
     */
    fun toDomain(remote: ResponseGetTollsRemote) = ResponseGetTollsDomain(
        amount = remote.amount ?: 0L,
        plate = ResponseGetTollsPlateDomain(
            remote.plate?.plainPlateNo ?: "",
            remote.plate?.plateNo ?: "",
            ResponseGetTollsVehicleDetailDomain(remote.plate?.vehicleDetail?.code ?: 0, remote.plate?.vehicleDetail?.title ?: "")
        ),
        totalItems = remote.totalItems ?: 0,
        imageId = remote.imageId ?: "",
        colorRange = remote.colorRange.orEmpty(),
        details = remote.details.orEmpty().map { day ->
            day.map {
                // These arguments are positional, so their order must match the constructor's
                // order: amount, billId, messageColor, messageText, dateString, date, gateway.
                ResponseTollDetailsDomain(
                    it.amount ?: 0L, it.billId ?: "", it.messageColor ?: 0, it.messageText ?: "",
                    it.dateString ?: "", it.date ?: 0L, it.gateway ?: ""
                )
            }
        },
        config = remote.config.let {
            // remote.config.let runs even when config is null, so a missing config gives a landing
            // config full of defaults rather than null. Null entries are also dropped from
            // colorRange.
            ResponseGetTollsLandingConfigDomain(
                it?.bottomHintColor ?: 0, it?.bottomHintMessage ?: "", it?.calenderImageId ?: "",
                it?.clockImageColor ?: 0, it?.clockImageId ?: "", it?.colorRange.orEmpty().filterNotNull(),
                it?.deselectedAllImageId ?: "", it?.imageId ?: "", it?.payHintMessage ?: "", it?.payTitle ?: "",
                it?.selectAllImageId ?: "", it?.sortImageId ?: "", it?.titleHintColor ?: 0, it?.titleHintMessage ?: ""
            )
        },
        status = remote.status ?: 0
    )
}

/** The toll screens' config: plate kinds, vehicle kinds and the landing texts. */
object TollConfigMapper {
    fun toDomain(remote: ResponseTollConfigRemote) = ResponseTollConfigDomain(
        plateDetails = remote.plateDetails.orEmpty().map {
            // imageId is kept as received, while the other missing texts become empty strings.
            ResponsePlateDetailDomain(it.title ?: "", it.code ?: "", it.imageId, it.color ?: "", it.textColor ?: "")
        },
        vehicleDetails = remote.vehicleDetails.orEmpty().map { ResponseVehicleDetailDomain(it.title ?: "", it.code ?: 0) },
        landingConfig = remote.landingConfig.let {
            // let on a possibly null landingConfig always builds a ResponseLandingConfigDomain.
            // The campaign and terms flags default to false, and the description's keywords stay
            // null when absent; when present, only their null entries are dropped.
            ResponseLandingConfigDomain(
                it?.bannerId ?: "",
                ResponseCampaignInfoDomain(it?.campaignInfo?.isEnable ?: false, it?.campaignInfo?.title ?: "", it?.campaignInfo?.type),
                ResponseDescriptionDomain(it?.description?.keywords?.filterNotNull(), it?.description?.note, it?.description?.type),
                ResponseTacInfoDomain(it?.tacInfo?.isEnable ?: false, it?.tacInfo?.title ?: "", it?.tacInfo?.url ?: ""),
                it?.title ?: ""
            )
        }
    )
}

/** The answer to removing a plate. */
object RemovePlateMapper {
    /**
     * ?.let leaves the result null when the answer has none. When a result is present, its missing
     * texts become empty strings and a missing status becomes 0.
     */
    fun toDomain(remote: ResponseTollRemovePlateRemote) = ResponseTollRemovePlateDomain(
        remote.result?.let {
            ResponseTollRemovePlateResultDomain(it.level ?: "", it.message ?: "", it.status ?: 0, it.title ?: "")
        }
    )
}
