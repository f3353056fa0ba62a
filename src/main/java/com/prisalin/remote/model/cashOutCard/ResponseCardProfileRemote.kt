/*
 * Gson-mapped card profile response with the holder, bank name, image ids and a colour range, plus
 * a Result.
 */
package com.prisalin.remote.model.cashOutCard

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * The property imageIdPattern reads the JSON key "imageId", and imageId reads "logoImageId".
 * colorRange is non-null and defaults to an empty list.
 */
data class ResponseCardProfileRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("cardHolder") var cardHolder: String? = null,
        @SerializedName("bankName") var bankName: String? = null,
        @SerializedName("imageId") var imageIdPattern: String? = null,
        @SerializedName("logoImageId") var imageId: String? = null,
        @SerializedName("colorRange") var colorRange: List<Int> = listOf()
)
