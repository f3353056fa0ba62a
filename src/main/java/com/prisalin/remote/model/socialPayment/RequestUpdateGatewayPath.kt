/*
 * Gson-mapped request body that sends one username to update the gateway path.
 */
package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName

data class RequestUpdateGatewayPath(
    @SerializedName("username")
    var username: String? = null

)
