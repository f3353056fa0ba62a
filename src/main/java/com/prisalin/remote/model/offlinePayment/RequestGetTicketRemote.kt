/*
 * Gson request body holding only a tracking code, null by default.
 */
package com.prisalin.remote.model.offlinePayment

import com.google.gson.annotations.SerializedName

data class RequestGetTicketRemote(
        @SerializedName("trackingCode")
        var trackingCode: String? = null
)
