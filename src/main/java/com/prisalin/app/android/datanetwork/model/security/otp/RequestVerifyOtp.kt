/*
 * Gson request body pairing an SMS token with feature names; both default to null.
 */
package com.prisalin.app.android.datanetwork.model.security.otp

import com.google.gson.annotations.SerializedName

data class RequestVerifyOtp(
        @SerializedName("features")
        var features: List<String>? = null,
        @SerializedName("smsToken")
        var smsToken: String? = null
)
