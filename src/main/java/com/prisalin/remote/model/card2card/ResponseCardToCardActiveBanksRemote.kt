package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Absent fields stay null, while banks falls back to an empty list.
 */
data class ResponseCardToCardActiveBanksRemote(
    @JsonName("result") var result: Result? = null,
    @JsonName("maxTimeout") var maxTimeout: Long? = null,
    @JsonName("banks") var banks: List<BanksItemRemote> = listOf()
)
