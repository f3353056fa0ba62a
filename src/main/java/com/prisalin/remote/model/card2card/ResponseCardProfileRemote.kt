/*
 * Same fields and key mapping as the C2C profile reply; Gson reads the holder name, bank name,
 * image ids and color list.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves null or an empty list.
 */
data class ResponseCardProfileRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("cardHolder") var name: String? = null,
    @SerializedName("bankName") var bankName: String? = null,
    @SerializedName("imageId") var imageIdPattern: String? = null,
    @SerializedName("logoImageId") var imageId: String? = null,
    @SerializedName("colorRange") var colorRange: List<Int> = listOf()
)
