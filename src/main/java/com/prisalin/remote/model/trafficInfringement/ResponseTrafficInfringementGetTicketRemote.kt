/*
 * Gson reads a ticket response into this class: a ticket, two URLs and a result.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Absent string keys stay empty, but a JSON null yields null.
 */
data class ResponseTrafficInfringementGetTicketRemote(
        @SerializedName("fallbackUrl")
        var fallbackUrl: String? = "",
        @SerializedName("payUrl")
        var payUrl: String? = "",
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("ticket")
        var ticket: String? = ""
)
