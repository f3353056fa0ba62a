package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * isEnable is a nullable Boolean, so null is distinct from false.
 */
data class ResponseCardToCardTacInfoRemote(
    @b_2(value = "isEnable")
    var isEnable: Boolean? = null,
    @b_2(value = "title")
    var title: String? = null,
    @b_2(value = "url")
    var url: String? = null
)
