package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the sibling classes, this one has no defaults, so every argument must be passed, even
 * when null. A null info differs from an empty list.
 */
data class ResponseRepeatTransActionC2CRemote(
    @b_2("color")
    val color: Int?,

    @b_2("id")
    val id: String?,

    @b_2("imageId")
    val imageId: String?,

    @b_2("info")
    val info: List<ResponseRepeatTransActionInfoC2CRemote>?,

    @b_2("pinned")
    val pinned: Boolean?,

    @b_2("subTitle")
    val subTitle: String?,

    @b_2("title")
    val title: String?
)
