/*
 * Holds header content and three color values as raw strings, exactly as the JSON gives them;
 * nothing here parses or checks them.
 */
package com.prisalin.app.android.datanetwork.model.credit.validation.rule

import com.google.gson.annotations.SerializedName

data class ResponseCreditProfileHeaderRemote(
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("bgColor")
    var bgColor: String? = null,
    @SerializedName("strokeColor")
    var strokeColor: String? = null
)
