package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields may be null; none is required to construct it.
 */
data class ResponseInstallmentHeaderMessage(
    @b_2("title")
    var title: String? = null,
    @b_2("description")
    var description: String? = null,
    @b_2("imageId")
    var imageId: String? = null
)
