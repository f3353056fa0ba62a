package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.user.DeviceRemote
import hf.b_2

/**
 * Holds only the device, which stays null unless set.
 */
data class RequestPinOtpRemote(
    @b_2("device")
    var device: DeviceRemote? = null
)
