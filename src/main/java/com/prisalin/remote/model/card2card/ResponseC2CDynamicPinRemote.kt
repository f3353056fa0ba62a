/*
 * Gson response holding a nested Result and a validityDuration, both mutable and null when absent.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseC2CDynamicPinRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("validityDuration")
    var validityDuration: Long? = null
)
