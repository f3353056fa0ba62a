/*
 * OTP request body holding one optional Device, which Gson writes under the JSON key device.
 */
package com.prisalin.app.android.datanetwork.model.security.otp

import com.prisalin.app.android.datanetwork.model.Device

import com.google.gson.annotations.SerializedName

data class RequestOtp(
    @SerializedName("device")
    var device: Device? = null
)
