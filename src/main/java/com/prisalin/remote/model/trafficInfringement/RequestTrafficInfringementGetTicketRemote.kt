/*
 * Gson request body that carries a bill id and a pay id, both nullable and mutable.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class RequestTrafficInfringementGetTicketRemote(
    @SerializedName("billId")
    var billId: String? = null,
    @SerializedName("payId")
    var payId: String? = null
)
