/*
 * Gson-parsed response pairing a Result with a list of recommendation items; either stays null
 * when its key is absent.
 */
package com.prisalin.remote.model.cashOutCard

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCashOutRecommendationRemote(
    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("recommendations")
    var recommendations: List<ResponseCashOutRecommendationsItem>? = null
)
