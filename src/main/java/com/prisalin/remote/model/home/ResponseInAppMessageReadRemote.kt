/*
 * Wraps only the JSON key result, which stays null when the response omits it.
 */
package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseInAppMessageReadRemote(
        @SerializedName("result") var result: Result? = null
)
