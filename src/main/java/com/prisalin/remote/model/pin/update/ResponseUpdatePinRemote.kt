package com.prisalin.remote.model.pin.update

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * result defaults to null, so callers must handle a response without one.
 */
data class ResponseUpdatePinRemote(
    @b_2("result")
    var result: Result? = null
)
