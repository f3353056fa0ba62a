/*
 * Gson response body pairing a Result with a user id and an autofill flag; keys missing from the
 * JSON stay null.
 */
package com.prisalin.remote.model.login

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseSendSmsRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("userId")
        var userId: String? = null,
        @SerializedName("autofill")
        var autofill: Boolean? = null
)
