package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * type is a String here, unlike the Int 1 in RequestBodyCardProfileRemote.
 */
data class RequestCard2CardVerifyPanRemote(
    @b_2("value")
    var value: String? = null,
    @b_2("type")
    var type: String? = null,
    @b_2("prefix")
    var prefix: String? = null,
    @b_2("postfix")
    var postfix: String? = null
)
