/*
 * Request body sending feature names alongside an SMS token; either may be null.
 */
package com.prisalin.remote.model.pin.otp

import com.google.gson.annotations.SerializedName

data class RequestVerifyPinOtpRemote(
    @SerializedName("features")
    var features: List<String>? = null,
    @SerializedName("smsToken")
    var smsToken: String? = null

)
