/*
 * Holds a bill-config badge that Gson parses from the JSON keys named in each @SerializedName.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a key missing from the JSON leaves its property null.
 */
data class ResponseBillConfigBadgeRemote(
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("textColor")
    var textColor: String? = null,
    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,
    @SerializedName("borderColor")
    var borderColor: String? = null,
    @SerializedName("message")
    var message: String? = null
)
