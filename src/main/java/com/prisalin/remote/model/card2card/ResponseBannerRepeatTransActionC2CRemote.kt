/*
 * Gson data holder for a repeat-transaction banner's description, image id and title, each null
 * when omitted.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseBannerRepeatTransActionC2CRemote(
    @SerializedName("description")
    val description: String?,
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("title")
    val title: String?
)
