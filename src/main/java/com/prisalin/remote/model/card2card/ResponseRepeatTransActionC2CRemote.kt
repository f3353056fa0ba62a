/*
 * Describes one saved repeat card-to-card transaction as Gson maps it, with display fields and a
 * list of info entries.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * No field has a default value, but each is nullable, so absent keys come through as null.
 */
data class ResponseRepeatTransActionC2CRemote(
    @SerializedName("color")
    val color: Int?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("imageId")
    val imageId: String?,

    @SerializedName("info")
    val info: List<ResponseRepeatTransActionInfoC2CRemote>?,

    @SerializedName("pinned")
    val pinned: Boolean?,

    @SerializedName("subTitle")
    val subTitle: String?,

    @SerializedName("title")
    val title: String?
)
