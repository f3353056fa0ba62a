/*
 * Gson-mapped request body for adding a schedule, with five nullable fields defaulting to null;
 * each SerializedName fixes the JSON key, so renaming a property keeps the wire format.
 */
package com.prisalin.remote.model.schedule.add

import com.google.gson.annotations.SerializedName

data class RequestAddScheduleRemote(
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
