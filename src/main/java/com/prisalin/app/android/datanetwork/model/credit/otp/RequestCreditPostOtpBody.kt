/*
 * Gson request body pairing a tracking code with an OTP under identical JSON keys.
 */
package com.prisalin.app.android.datanetwork.model.credit.otp

import com.google.gson.annotations.SerializedName

data class RequestCreditPostOtpBody(
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("otp")
    var otp: String? = null
)
