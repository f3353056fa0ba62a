/*
 * Gson maps the JSON keys title and code onto these nullable fields, which stay null when absent.
 */
package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName

data class ResponseVehicleDetailCongestion(
    @SerializedName("title") var title: String? = null,
    @SerializedName("code") var code: Int? = null
)
