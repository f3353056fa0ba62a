/*
 * Gson model with a usability flag, a title and a message; each field stays null when absent from
 * the JSON.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName

data class Display(
    @SerializedName("usability")
    var usability: Boolean? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("title")
    var title: String? = null
)
