package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null; as a data class, instances compare by value.
 */
data class DeviceDigitalSignRemote(
    @b_2("manufacture") var manufacture: String? = null,
    @b_2("model") var model: String? = null
)
