/*
 * Request body with one nullable "password" string, which Gson leaves out by default when it is
 * null.
 */
package com.prisalin.remote.model.pin.update

import com.google.gson.annotations.SerializedName

data class RequestUpdatePinRemote(
    @SerializedName("password")
    var password: String? = null
)
