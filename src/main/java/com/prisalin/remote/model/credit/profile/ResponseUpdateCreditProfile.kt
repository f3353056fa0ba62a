/*
 * Wraps a single result object, which stays null when the response omits it.
 */
package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseUpdateCreditProfile(
    @SerializedName("result")
    var result: Result? = null
)
