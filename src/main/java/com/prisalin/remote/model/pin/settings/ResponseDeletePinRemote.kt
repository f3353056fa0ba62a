/*
 * Gson-mapped body whose single nullable "result" field stays null when the key is absent.
 */
package com.prisalin.remote.model.pin.settings

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseDeletePinRemote(
    @SerializedName("result") var result: Result? = null
)
