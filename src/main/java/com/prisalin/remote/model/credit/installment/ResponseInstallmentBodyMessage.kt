package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so each one may be absent.
 */
data class ResponseInstallmentBodyMessage(
    @b_2("title") var title: String? = null,
    @b_2("description") var description: String? = null,
    @b_2("imageId") var imageId: String? = null
)
