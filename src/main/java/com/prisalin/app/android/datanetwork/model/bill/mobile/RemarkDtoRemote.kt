/*
 * Gson maps a remark into an image id, background and border colors, and text, all read-only and
 * nullable.
 */
package com.prisalin.app.android.datanetwork.model.bill.mobile

import com.google.gson.annotations.SerializedName

data class RemarkDtoRemote(
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("borderColor")
    val borderColor: String?,
    @SerializedName("text")
    val text: String?
)
