/*
 * Describes a redirect as text, a path, an integer method and a data string, all nullable and
 * filled by Gson.
 */
package com.prisalin.remote.model.paymentDetail

import com.google.gson.annotations.SerializedName

data class RedirectDetailRemote(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("path")
    var path: String? = null,
    @SerializedName("method")
    var method: Int? = null,
    @SerializedName("data")
    var data: String? = null
)
