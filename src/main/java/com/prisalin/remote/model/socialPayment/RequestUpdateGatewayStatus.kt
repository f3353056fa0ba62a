package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * status is a nullable Boolean, so a default-built instance carries null, not false.
 */
data class RequestUpdateGatewayStatus(
        @b_2("status")
        var status: Boolean? = null
)
