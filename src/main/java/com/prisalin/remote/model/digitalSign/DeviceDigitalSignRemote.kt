/*
 * Gson model holding a device's manufacture and model strings, both nullable.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

data class DeviceDigitalSignRemote(
    @SerializedName("manufacture") var manufacture: String? = null,
    @SerializedName("model") var model: String? = null
)
