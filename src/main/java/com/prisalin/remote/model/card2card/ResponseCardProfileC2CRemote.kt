package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as JsonName

/**
 * JSON key imageId fills imageIdPattern and logoImageId fills imageId, so property names differ
 * from the keys.
 */
data class ResponseCardProfileC2CRemote(
    @JsonName("result") var result: Result? = null,
    @JsonName("cardHolder") var name: String? = null,
    @JsonName("bankName") var bankName: String? = null,
    @JsonName("imageId") var imageIdPattern: String? = null,
    @JsonName("logoImageId") var imageId: String? = null,
    @JsonName("colorRange") var colorRange: List<Int> = listOf()
)
