package com.prisalin.remote.model.pin.update

import com.google.gson.annotations.SerializedName as b_2

/**
 * password may be null and is mutable, so it can be set after construction.
 */
data class RequestUpdatePinRemote(
    @b_2("password")
    var password: String? = null
)
