/*
 * Gson fills one feature entry from its JSON object; any key missing from the JSON leaves its
 * field null.
 */
package com.prisalin.app.android.datanetwork.model.security.features

import com.google.gson.annotations.SerializedName

data class FeatureItems(
    @field:SerializedName("isProtected")
    val isProtected: Int? = null,
    @field:SerializedName("editable")
    var editable: Boolean? = null,
    @field:SerializedName("title")
    var title: String? = null
)
