package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * "recommendations" defaults to null, which is distinct from an empty list.
 */
data class ResponseRepeatTransActionListC2CRemote(
        @JsonKey(value = "recommendations") var recommendations: List<ResponseRepeatTransActionC2CRemote>? = null
)
