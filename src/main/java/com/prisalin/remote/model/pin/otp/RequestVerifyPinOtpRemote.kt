package com.prisalin.remote.model.pin.otp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both features and smsToken default to null and may be sent unset.
 */
data class RequestVerifyPinOtpRemote(
    @b_2("features")
    var features: List<String>? = null,
    @b_2("smsToken")
    var smsToken: String? = null

)
