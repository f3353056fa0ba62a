/*
 * Gson model for the redirect of a transaction detail: label text, path, integer method and data
 * string, each null when absent.
 */
package com.prisalin.remote.model.transactions.detail

import com.google.gson.annotations.SerializedName

data class InAppRedirectDetailDeepLink(
    @field:SerializedName("text")
    var text: String? = null,
    @field:SerializedName("path")
    var path: String? = null,
    @field:SerializedName("method")
    var method: Int? = null,
    @field:SerializedName("data")
    var data: String? = null
)
