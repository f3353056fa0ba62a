/*
 * Gson request body that pairs a user ID with an SMS token.
 */
package com.prisalin.remote.model.activate

import com.google.gson.annotations.SerializedName

data class RequestActivationRemote(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("smsToken") val smsToken: String? = null
)
