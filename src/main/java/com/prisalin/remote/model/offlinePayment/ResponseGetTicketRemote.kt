/*
 * Gson response body holding a Result, a ticket string and a redirect URL; each field stays null
 * when its key is missing.
 */
package com.prisalin.remote.model.offlinePayment

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseGetTicketRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("ticket")
        var ticket: String? = null,
        @SerializedName("redirectUrl")
        var redirectUrl: String? = null
)
