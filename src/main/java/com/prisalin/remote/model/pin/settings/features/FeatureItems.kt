/*
 * Gson model of one feature entry: protection is read as an integer and editability as a boolean,
 * and all three fields are nullable.
 */
package com.prisalin.remote.model.pin.settings.features

import com.google.gson.annotations.SerializedName

data class FeatureItems(
    @SerializedName("isProtected") val isProtected: Int? = null,

    @SerializedName("editable")
    var editable: Boolean? = null,

    @SerializedName("title")
    var title: String? = null
)
