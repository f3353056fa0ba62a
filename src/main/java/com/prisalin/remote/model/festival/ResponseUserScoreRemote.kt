package com.prisalin.remote.model.festival

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * A missing "balance" key leaves balance null rather than zero, so an absent score differs from a
 * zero score.
 */
data class ResponseUserScoreRemote(
    @field:JsonKey("result")
    var result: Result? = null,
    @field:JsonKey("balance")
    var balance: Int? = null,
    @field:JsonKey("balanceDescription")
    var balanceDescription: String? = null,
    @field:JsonKey("generalDescription")
    var generalDescription: String? = null
)
