/*
 * Gson response that carries only a Result, which stays null when missing.
 */
package com.prisalin.remote.model.tokenRevocation

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseRevokeRemote(
    @SerializedName("result")
    var result: Result? = null
)
