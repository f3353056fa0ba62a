/*
 * Carries a title, a message and a numeric status that Gson maps from JSON keys, and a key missing
 * from the JSON leaves its field null.
 */
package com.prisalin.remote.model.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Result(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("status")
    var status: Int? = null
)
