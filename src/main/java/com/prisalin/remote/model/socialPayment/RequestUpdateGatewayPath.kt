package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * The single username field defaults to null, so a default-built request carries a null username.
 */
data class RequestUpdateGatewayPath(
    @b_2("username")
    var username: String? = null

)
