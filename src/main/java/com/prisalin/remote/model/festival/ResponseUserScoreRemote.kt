/*
 * Holds the user score response parsed by Gson, using the same Result type as the festival detail
 * response.
 */
package com.prisalin.remote.model.festival

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * A missing or null balance stays null instead of becoming zero.
 */
data class ResponseUserScoreRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("balance")
    var balance: Int? = null,
    @field:SerializedName("balanceDescription")
    var balanceDescription: String? = null,
    @field:SerializedName("generalDescription")
    var generalDescription: String? = null
)
