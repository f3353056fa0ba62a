package com.prisalin.remote.model.pin.otp

import com.prisalin.remote.model.Result
import hf.b_2

/**
 * Carries only a Result; result is null unless set.
 */
data class ResponsePinOtpRemote(
    @b_2("result")
    var result: Result? = null
)
