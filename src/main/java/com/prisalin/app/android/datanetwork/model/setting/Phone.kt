/*
 * Gson model pairing a phone number string with a nullable integer status.
 */
package com.prisalin.app.android.datanetwork.model.setting

import com.google.gson.annotations.SerializedName

data class Phone(
    @SerializedName("number")
    var number: String? = null,
    @SerializedName("status")
    var status: Int? = null
)
