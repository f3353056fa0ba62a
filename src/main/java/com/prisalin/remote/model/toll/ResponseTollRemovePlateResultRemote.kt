/*
 * Carries the outcome of a plate removal as parsed by Gson: level, message and title strings plus
 * a numeric status.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so callers must handle missing keys.
 */
data class ResponseTollRemovePlateResultRemote(
    @SerializedName(value = "level")
    var level: String? = null,
    @SerializedName(value = "message")
    var message: String? = null,
    @SerializedName(value = "status")
    var status: Int? = null,
    @SerializedName(value = "title")
    var title: String? = null
)
