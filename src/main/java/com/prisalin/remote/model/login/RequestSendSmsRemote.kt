/*
 * Gson request body carrying a device, a cell number and a referral code; each field is nullable
 * and defaults to null.
 */
package com.prisalin.remote.model.login

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.user.DeviceRemote

data class RequestSendSmsRemote(
        @SerializedName("device")
        var device: DeviceRemote? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? = null,
        @SerializedName("referralCode")
        var referralCode: String? = null
)
