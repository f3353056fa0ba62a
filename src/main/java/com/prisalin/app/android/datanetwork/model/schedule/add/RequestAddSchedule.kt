/*
 * Request body, serialized by Gson, for adding a schedule entry.
 */
package com.prisalin.app.android.datanetwork.model.schedule.add

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, properties left null are omitted, so only the fields that are set
 * reach the JSON.
 */
data class RequestAddSchedule(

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
