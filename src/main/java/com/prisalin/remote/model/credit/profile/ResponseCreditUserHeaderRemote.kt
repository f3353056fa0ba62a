/*
 * Describes a header as text content plus string colors for its text, background and stroke.
 */
package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName

data class ResponseCreditUserHeaderRemote(
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("bgColor")
    var bgColor: String? = null,
    @SerializedName("strokeColor")
    var strokeColor: String? = null
)
