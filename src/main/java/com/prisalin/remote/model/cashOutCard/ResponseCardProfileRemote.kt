package com.prisalin.remote.model.cashOutCard

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Annotated keys differ from property names: imageIdPattern carries "imageId" and imageId carries
 * "logoImageId". colorRange defaults to empty.
 */
data class ResponseCardProfileRemote(
        @b_2("result") var result: Result? = null,
        @b_2("cardHolder") var cardHolder: String? = null,
        @b_2("bankName") var bankName: String? = null,
        @b_2("imageId") var imageIdPattern: String? = null,
        @b_2("logoImageId") var imageId: String? = null,
        @b_2("colorRange") var colorRange: List<Int> = listOf()
)
