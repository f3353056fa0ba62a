/*
 * Gson model of an in-app redirect: display text, a path, an integer method code and a data
 * string, each nullable and left null when absent.
 */
package com.prisalin.app.android.datanetwork.model.transaction.detail

import com.google.gson.annotations.SerializedName

data class InAppRedirectDetail(
    @SerializedName("text") var text: String? = null,
    @SerializedName("path") var path: String? = null,
    @SerializedName("method") var method: Int? = null,
    @SerializedName("data") var data: String? = null
)
