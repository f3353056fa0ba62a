package com.prisalin.remote.model.pin.update

import hf.b_2

/**
 * password may be null and is mutable, so it can be set after construction.
 */
data class RequestUpdatePinRemote(
    @b_2("password")
    var password: String? = null
)
