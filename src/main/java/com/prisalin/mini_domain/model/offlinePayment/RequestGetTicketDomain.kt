/*
 * Holds the tracking code that identifies which ticket to request.
 */
package com.prisalin.mini_domain.model.offlinePayment

data class RequestGetTicketDomain(
    val trackingCode: String
)
