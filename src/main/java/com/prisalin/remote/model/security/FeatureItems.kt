/*
 * Gson model for one feature entry, used as the value type of the protected-features response map.
 */
package com.prisalin.remote.model.security

import com.google.gson.annotations.SerializedName

data class FeatureItems(
    @field:SerializedName("isProtected")
    val isProtected: Int? = null,
    @field:SerializedName("editable")
    var editable: Boolean? = null,
    @field:SerializedName("title")
    var title: String? = null
)
