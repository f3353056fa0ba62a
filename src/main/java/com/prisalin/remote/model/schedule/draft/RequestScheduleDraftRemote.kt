/*
 * Gson-mapped request body for a schedule draft, carrying the same five field names and JSON keys
 * as the add-schedule request.
 */
package com.prisalin.remote.model.schedule.draft

import com.google.gson.annotations.SerializedName

/**
 * Kept as its own type, so this body can change independently of the add request.
 */
data class RequestScheduleDraftRemote(
        @SerializedName("dateTime")
            var dateTime: Long? = null,
        @SerializedName("periodType")
            var periodType: Int? = null,
        @SerializedName("payload")
            var payload: String? = null,
        @SerializedName("action")
            var action: Int? = null,
        @SerializedName("target")
            var target: Int? = null
)
