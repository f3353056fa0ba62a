package c70

import com.prisalin.mini_domain.model.trafficInfringement.FineV2Domain
import com.prisalin.navigation.model.traffic_infringement.NavModelDetailsTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModelFineDetailConfirm
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementPayStatus

/** The fine the fines list hands to the payment's confirm screen, with the plate's number and owner. */
object NavArgsFactory {
    fun create(fine: FineV2Domain, plateNo: String, plateOwner: String?) = NavModelDetailsTrafficInfringement(
        color = fine.color ?: 0,
        fineDetail = fine.fineDetail?.let {
            // the list's fine carries its date as text only
            NavModelFineDetailConfirm(
                (it.amount ?: 0L).toInt(), it.billId.orEmpty(), it.city, it.desc, 0L,
                it.dateSimpleText ?: it.date.orEmpty(), it.location.orEmpty(), it.paymentId.orEmpty()
            )
        },
        fineType = fine.type?.toString().orEmpty(),
        fineTypeText = fine.fineDetail?.typeText ?: fine.title.orEmpty(),
        status = NavModelTrafficInfringementPayStatus.valuesOf(fine.status?.payStatus ?: -1),
        statusText = fine.statusText.orEmpty(),
        platetext = plateNo,
        plateOwner = plateOwner
    )
}
