package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must handle absent text or colours.
 */
data class ResponseInstallmentBadge(
    @b_2("text") var text: String? = null,
    @b_2("textColor") var textColor: String? = null,
    @b_2("backgroundColor") var backgroundColor: String? = null
)
