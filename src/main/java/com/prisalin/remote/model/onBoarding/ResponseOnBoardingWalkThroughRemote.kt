package com.prisalin.remote.model.onBoarding

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both fields default to null, so callers must tell a missing walkThrough list apart from an empty
 * one.
 */
data class ResponseOnBoardingWalkThroughRemote(
    @JsonName("result")
    var result: Result? = null,
    @JsonName("walkThrough")
    var walkThrough: List<WalkThrough>? = null
)
