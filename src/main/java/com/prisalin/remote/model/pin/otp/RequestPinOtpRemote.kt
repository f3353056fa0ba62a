/*
 * Request body holding one device object, sent as JSON under the device key.
 */
package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.user.DeviceRemote
import com.google.gson.annotations.SerializedName

data class RequestPinOtpRemote(
    @SerializedName("device")
    var device: DeviceRemote? = null
)
