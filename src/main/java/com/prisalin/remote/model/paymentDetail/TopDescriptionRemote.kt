package com.prisalin.remote.model.paymentDetail

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so TopDescriptionRemote() builds an empty instance.
 */
data class TopDescriptionRemote(
    @b_2("text")
    var text: String? = null,
    @b_2("textColor")
    var textColor: Int? = null,
    @b_2("backgroundColor")
    var backgroundColor: Int? = null
)
