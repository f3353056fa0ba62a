package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both ids default to null, so a no-argument instance is valid.
 */
data class RequestTrafficInfringementGetTicketRemote(
    @b_2("billId")
    var billId: String? = null,
    @b_2("payId")
    var payId: String? = null
)
