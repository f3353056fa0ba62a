/*
 * Gson model for a redirect detail nested in a transaction response; every field is nullable and
 * defaults to null.
 */
package com.prisalin.app.android.datanetwork.model.transaction.detail

import com.google.gson.annotations.SerializedName

data class InAppRedirectDetailDeepLink(
        @SerializedName("text") var text: String? = null,
        @SerializedName("path") var path: String? = null,
        @SerializedName("method") var method: Int? = null,
        @SerializedName("data") var data: String? = null
)
