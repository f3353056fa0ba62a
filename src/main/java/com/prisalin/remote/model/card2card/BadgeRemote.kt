/*
 * Immutable record that Gson fills from two nullable JSON strings.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class BadgeRemote(
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?

)
