package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Carries only a Result; result is null unless set.
 */
data class ResponsePinOtpRemote(
    @b_2("result")
    var result: Result? = null
)
