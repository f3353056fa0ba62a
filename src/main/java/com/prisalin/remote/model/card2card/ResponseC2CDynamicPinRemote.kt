package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are vars defaulting to null, so an empty constructor call is valid.
 */
data class ResponseC2CDynamicPinRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("validityDuration")
    var validityDuration: Long? = null
)
