package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null rather than to an empty list or string.
 */
data class ResponseCardToCardDescriptionRemote(
    @b_2(value = "keywords")
    var keywords: List<String>? = null,
    @b_2(value = "note")
    var note: String? = null
)
