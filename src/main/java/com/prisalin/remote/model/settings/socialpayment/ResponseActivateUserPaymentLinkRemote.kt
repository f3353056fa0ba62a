package com.prisalin.remote.model.settings.socialpayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both properties default to null, so Kotlin provides a no-argument constructor that leaves
 * username null.
 */
data class ResponseActivateUserPaymentLinkRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("username")
    var username: String? = null

)
