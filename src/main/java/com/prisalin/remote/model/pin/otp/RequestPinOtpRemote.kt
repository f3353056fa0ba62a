package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.user.DeviceRemote
import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only the device, which stays null unless set.
 */
data class RequestPinOtpRemote(
    @b_2("device")
    var device: DeviceRemote? = null
)
