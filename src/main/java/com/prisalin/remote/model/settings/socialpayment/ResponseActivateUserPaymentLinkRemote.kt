/*
 * Gson-mapped response to activating a user payment link, carrying the result and the username
 * sent back.
 */
package com.prisalin.remote.model.settings.socialpayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseActivateUserPaymentLinkRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("username")
    var username: String? = null

)
