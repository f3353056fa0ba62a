/*
 * Immutable record of one plate's traffic-infringement inquiry, bundling plate, vehicle, owner and
 * debt data; plateParts is derived from plateNo by makePlatesParts() unless a value is passed.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TrafficInfringementPlatesDomain(
    val plateNo: String,
    val plateId: String?,
    val plainPlateNo: String,
    val plateDetail: PlateDetailDomain,
    val plateParts: TrafficInfringementPlateParts? = plateNo.makePlatesParts(),
    val vehicleDetail: TrafficInfringementVehicleDetailDomain,
    val vehicleType : Int,
    val title: String,
    val barcode : String?,
    val description: String?,
    val descriptionImageId: String?,
    val totalDebtAmount: Long?,
    val inquiryTrackingCode: String?,
    val owner :PlateOwnerDomain?
) {
    /**
     * True whenever a debt amount is present, including zero; null means no amount was given.
     */
    fun checkingValidAmountDept() = totalDebtAmount != null
}
