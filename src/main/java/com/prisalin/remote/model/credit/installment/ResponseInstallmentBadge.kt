/*
 * Gson-mapped badge carrying its text plus text and background colors, each a nullable string left
 * null when absent.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName

data class ResponseInstallmentBadge(
    @SerializedName("text") var text: String? = null,
    @SerializedName("textColor") var textColor: String? = null,
    @SerializedName("backgroundColor") var backgroundColor: String? = null
)
