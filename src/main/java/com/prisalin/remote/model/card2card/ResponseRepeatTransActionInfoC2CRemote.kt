package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields are nullable without defaults, so callers pass null explicitly.
 */
data class ResponseRepeatTransActionInfoC2CRemote(
        @JsonKey(value = "label") val label: String?,
        @JsonKey(value = "value") val value: String?
)
