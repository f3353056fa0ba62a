/*
 * Gson-mapped request body for a schedule draft, holding a Long dateTime, an Int period type,
 * action and target, and a string payload.
 */
package com.prisalin.app.android.datanetwork.model.schedule.draft

import com.google.gson.annotations.SerializedName

/**
 * Every field starts as null, and with Gson's default settings null fields are left out of the
 * JSON.
 */
data class RequestScheduleDraft(

        @field:SerializedName("dateTime")
        var dateTime: Long? = null,

        @field:SerializedName("periodType")
        var periodType: Int? = null,

        @field:SerializedName("payload")
        var payload: String? = null,

        @field:SerializedName("action")
        var action: Int? = null,

        @field:SerializedName("target")
        var target: Int? = null
)
