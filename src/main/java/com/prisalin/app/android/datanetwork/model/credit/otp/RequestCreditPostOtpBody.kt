package com.prisalin.app.android.datanetwork.model.credit.otp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so an empty body can be built and filled later.
 */
data class RequestCreditPostOtpBody(
    @b_2("trackingCode")
    var trackingCode: String? = null,
    @b_2("otp")
    var otp: String? = null
)
