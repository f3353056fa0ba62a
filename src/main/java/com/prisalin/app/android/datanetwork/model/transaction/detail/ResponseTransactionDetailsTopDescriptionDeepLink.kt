/*
 * Gson model for the top description of a transaction detail: optional text plus integer text and
 * background colors.
 */
package com.prisalin.app.android.datanetwork.model.transaction.detail

import com.google.gson.annotations.SerializedName

data class ResponseTransactionDetailsTopDescriptionDeepLink(
        @SerializedName("text") var text: String? = null,
        @SerializedName("textColor") var textColor: Int? = null,
        @SerializedName("backgroundColor") var backgroundColor: Int? = null
)
