/*
 * Gson model for the top description of a transaction detail: text with integer text and
 * background colors, each null when omitted.
 */
package com.prisalin.remote.model.transactions.detail

import com.google.gson.annotations.SerializedName

data class ResponseTransactionDetailsTopDescriptionDeepLink(
    @field:SerializedName("text")
    var text: String? = null,
    @field:SerializedName("textColor")
    var textColor: Int? = null,
    @field:SerializedName("backgroundColor")
    var backgroundColor: Int? = null
)
