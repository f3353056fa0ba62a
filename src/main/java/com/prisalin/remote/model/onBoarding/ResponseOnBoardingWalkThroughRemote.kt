/*
 * Gson parses a response into a result object plus walkthrough entries; either stays null when its
 * JSON key is missing.
 */
package com.prisalin.remote.model.onBoarding

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseOnBoardingWalkThroughRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("walkThrough")
    var walkThrough: List<WalkThrough>? = null
)
