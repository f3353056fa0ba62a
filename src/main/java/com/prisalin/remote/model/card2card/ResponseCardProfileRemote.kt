package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Same key mapping: imageId goes to imageIdPattern, logoImageId to imageId; colorRange defaults to
 * empty.
 */
data class ResponseCardProfileRemote(
    @JsonName("result") var result: Result? = null,
    @JsonName("cardHolder") var name: String? = null,
    @JsonName("bankName") var bankName: String? = null,
    @JsonName("imageId") var imageIdPattern: String? = null,
    @JsonName("logoImageId") var imageId: String? = null,
    @JsonName("colorRange") var colorRange: List<Int> = listOf()
)
