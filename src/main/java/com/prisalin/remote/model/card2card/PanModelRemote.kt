package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * type defaults to 2; the other three fields must be passed, though null is allowed.
 */
data class PanModelRemote(
    @b_2("type")
    val type: Int = 2,
    @b_2("prefix")
    val prefix: String?,
    @b_2("postfix")
    val postfix: String?,
    @b_2("value")
    val value: String?
)
