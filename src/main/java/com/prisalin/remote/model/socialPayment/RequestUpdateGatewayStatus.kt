/*
 * Gson-mapped request body carrying a single nullable boolean status for the gateway.
 */
package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName

data class RequestUpdateGatewayStatus(
        @SerializedName("status")
        var status: Boolean? = null
)
