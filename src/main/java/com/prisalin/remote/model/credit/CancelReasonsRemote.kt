/*
 * Holds one cancel reason as Gson reads it from JSON.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave their field null.
 */
data class CancelReasonsRemote(
    @SerializedName("cancelReasonType")
    var cancelReasonType: Int? = null,
    @SerializedName("inputEnabled")
    var inputEnabled: Boolean? = null,
    @SerializedName("message")
    var message: String? = null
)
