/*
 * Holds fallback URL, pay URL and ticket as mutable nullable strings that default to empty.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponsetrafficInfringementgetTicketDomain(
    var fallbackUrl: String? = "",
    var payUrl: String? = "",
    var ticket: String? = ""
)
