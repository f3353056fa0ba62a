package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Neither field has a default, so every construction must pass both, even when null.
 */
data class BadgeRemote(
    @b_2("imageId")
    val imageId: String?,
    @b_2("backgroundColor")
    val backgroundColor: String?

)
