/*
 * Gson response wrapping only a nested Result, which stays null when absent.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCard2CardVerifyRemote(
    @SerializedName("result")
    var result: Result? = null
)
