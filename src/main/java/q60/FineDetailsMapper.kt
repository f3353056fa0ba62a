/*
 * Builds the navigation model for paying a fine from the fine and the plate number passed
 * alongside it. It copies the fields across and converts the pay status through
 * NavModelTrafficInfringementPayStatus.valuesOf.
 */
package q60

import com.prisalin.mini_domain.model.trafficInfringement.FineDomain
import com.prisalin.navigation.model.traffic_infringement.NavModelDetailsTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModelFineDetailConfirm
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementPayStatus

/** The fine the fine details screen hands to the payment's confirm screen, with the plate's number. */
object FineDetailsMapper {
    fun map(fine: FineDomain, plateNo: String) = NavModelDetailsTrafficInfringement(
        color = fine.color,
        fineDetail = fine.fineDetail?.let {
            // A fine without a detail gives a null fineDetail. Otherwise the eight detail fields
            // are copied in constructor order. plateOwner is always left null.
            NavModelFineDetailConfirm(it.amount, it.billId, it.city, it.desc, it.fineDate, it.fineDateSimpleText, it.location, it.paymentId)
        },
        fineType = fine.fineType,
        fineTypeText = fine.fineTypeText,
        status = NavModelTrafficInfringementPayStatus.valuesOf(fine.status.payStatus),
        statusText = fine.statusText,
        platetext = plateNo,
        plateOwner = null
    )
}
