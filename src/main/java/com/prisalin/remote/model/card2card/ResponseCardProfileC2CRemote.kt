/*
 * Gson fills this card profile reply from JSON: a result, holder name, bank name, two image ids
 * and a list of integer colors.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names: "cardHolder" fills name, "imageId" fills imageIdPattern,
 * "logoImageId" fills imageId.
 */
data class ResponseCardProfileC2CRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("cardHolder") var name: String? = null,
    @SerializedName("bankName") var bankName: String? = null,
    @SerializedName("imageId") var imageIdPattern: String? = null,
    @SerializedName("logoImageId") var imageId: String? = null,
    @SerializedName("colorRange") var colorRange: List<Int> = listOf()
)
