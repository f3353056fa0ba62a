/*
 * Holds a returned ticket string together with its redirect URL.
 */
package com.prisalin.mini_domain.model.offlinePayment

data class ResponseGetTicketDomain(
    val ticket: String, val redirectUrl: String
)
