/*
 * Describes the car: its icon, its name, its passenger limit and its plate detail.
 */
package com.prisalin.mini_domain.model.taxiPayment

data class ResponseTaxiPaymentCarInfoDomain(
    val icon: String,
    val maxPassengerCount: Int,
    val name: String,
    val plateDetail: ResponseTaxiPaymentPlateDetailDomain,
)
