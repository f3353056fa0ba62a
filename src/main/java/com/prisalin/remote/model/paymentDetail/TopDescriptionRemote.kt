/*
 * Gson-mapped text with integer text and background colours; keys absent from the JSON leave
 * fields null.
 */
package com.prisalin.remote.model.paymentDetail

import com.google.gson.annotations.SerializedName

data class TopDescriptionRemote(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("textColor")
    var textColor: Int? = null,
    @SerializedName("backgroundColor")
    var backgroundColor: Int? = null
)
