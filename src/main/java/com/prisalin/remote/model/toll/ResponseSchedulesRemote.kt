package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * firstRun, nextRun and periodType stay raw strings here with no parsing, so consumers decide
 * their format.
 */
data class ResponseSchedulesRemote(
        @SerializedKey("firstRun")
        val firstRun: String? = null,
        @SerializedKey("nextRun")
        val nextRun: String? = null,
        @SerializedKey("payload")
        val payload: String? = null,
        @SerializedKey("periodType")
        val periodType: String? = null,
        @SerializedKey("target")
        val target: Int? = null,
        @SerializedKey("uid")
        val uid: String? = null
)
