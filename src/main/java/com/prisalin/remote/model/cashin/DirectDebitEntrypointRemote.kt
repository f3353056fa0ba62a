/*
 * Gson-mapped entry point carrying a feature code, a title and a URL, each nullable.
 */
package com.prisalin.remote.model.cashin

import com.google.gson.annotations.SerializedName

data class DirectDebitEntrypointRemote(
    @SerializedName("featureName")
    var featureName: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("url")
    var url: String? = null
)
