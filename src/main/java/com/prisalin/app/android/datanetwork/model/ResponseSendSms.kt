/*
 * Response to the send-SMS request, holding a result object, the user id and a nullable autofill
 * flag.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

data class ResponseSendSms(
       @SerializedName("result")
        var result: Result? = null,
        @SerializedName("userId")
        var userId: String? = null,
        @SerializedName("autofill")
        var autofill: Boolean? = null
)
