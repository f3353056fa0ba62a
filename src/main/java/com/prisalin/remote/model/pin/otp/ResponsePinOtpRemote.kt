/*
 * Response wrapper holding only a Result, which stays null if the JSON lacks result.
 */
package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponsePinOtpRemote(
    @SerializedName("result")
    var result: Result? = null
)
