/*
 * Gson response model with a single nullable result, left null if the JSON lacks that key.
 */
package com.prisalin.remote.model.pin.update

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseUpdatePinRemote(
    @SerializedName("result")
    var result: Result? = null
)
