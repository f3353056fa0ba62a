/*
 * Nested vehicle detail pairing a numeric code with a title; both stay null if omitted.
 */
package com.prisalin.app.android.datanetwork.model.toll

import com.google.gson.annotations.SerializedName

data class VehicleCongestionDetailItemRemote(
        @SerializedName("code")
        var code: Int? = null,
        @SerializedName("title")
        var title: String? = null
)
