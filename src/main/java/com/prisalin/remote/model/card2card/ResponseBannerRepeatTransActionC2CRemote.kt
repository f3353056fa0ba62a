package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Fields have no defaults, so every constructor call must pass all three, even as null.
 */
data class ResponseBannerRepeatTransActionC2CRemote(
    @b_2("description")
    val description: String?,
    @b_2("imageId")
    val imageId: String?,
    @b_2("title")
    val title: String?
)
