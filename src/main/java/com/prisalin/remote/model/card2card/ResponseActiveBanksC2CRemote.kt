/*
 * Maps a JSON response through Gson into a result status, a maximum timeout and a list of banks.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Unlike the nullable result and timeout, banks starts as an empty list.
 */
data class ResponseActiveBanksC2CRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("maxTimeout") var maxTimeout: Long? = null,
    @SerializedName("banks") var banks: List<ResponseBankRemoteC2C> = listOf()
)
