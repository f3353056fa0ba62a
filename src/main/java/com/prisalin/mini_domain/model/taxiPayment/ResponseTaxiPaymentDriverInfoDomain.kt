/*
 * Holds the driver's image, display name and line description.
 */
package com.prisalin.mini_domain.model.taxiPayment

data class ResponseTaxiPaymentDriverInfoDomain(
    val image: String,
    val lineDescription: String,
    val name: String,
)
