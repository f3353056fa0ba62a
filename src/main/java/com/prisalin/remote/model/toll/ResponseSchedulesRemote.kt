/*
 * Holds schedule data under the keys firstRun, nextRun, payload, periodType, target and uid; all
 * but target stay unparsed strings.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * Fields are val, unlike the var fields of the plate models, and each may be null.
 */
data class ResponseSchedulesRemote(
        @SerializedName("firstRun")
        val firstRun: String? = null,
        @SerializedName("nextRun")
        val nextRun: String? = null,
        @SerializedName("payload")
        val payload: String? = null,
        @SerializedName("periodType")
        val periodType: String? = null,
        @SerializedName("target")
        val target: Int? = null,
        @SerializedName("uid")
        val uid: String? = null
)
