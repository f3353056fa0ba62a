/*
 * Gson model of a toll creation reply: a result, plus an optional ticket and fallback URL, each
 * null when absent.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseTollCreateRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
