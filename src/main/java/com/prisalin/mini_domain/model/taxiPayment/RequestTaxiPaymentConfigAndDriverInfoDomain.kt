/*
 * Pairs a terminal id with an institution id to ask for configs and driver info.
 */
package com.prisalin.mini_domain.model.taxiPayment

data class RequestTaxiPaymentConfigAndDriverInfoDomain(
    val terminalId: String,
    val institutionId: String
)
