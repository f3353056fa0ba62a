/*
 * Gson model for one indexed name and value pair in a schedule list's details.
 */
package com.prisalin.app.android.datanetwork.model.schedule.list

import com.google.gson.annotations.SerializedName

data class DetailItem(
    @SerializedName("index") var index: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("value") var value: String? = null
)
