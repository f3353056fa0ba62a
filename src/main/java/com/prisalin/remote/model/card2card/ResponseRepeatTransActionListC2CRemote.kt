/*
 * Wraps the "recommendations" JSON array; a missing array leaves the list null, not empty.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseRepeatTransActionListC2CRemote(
        @SerializedName(value = "recommendations") var recommendations: List<ResponseRepeatTransActionC2CRemote>? = null
)
