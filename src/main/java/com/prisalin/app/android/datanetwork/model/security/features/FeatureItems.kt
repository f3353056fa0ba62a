package com.prisalin.app.android.datanetwork.model.security.features

import com.google.gson.annotations.SerializedName as b_2

/**
 * isProtected is an Int while editable is a Boolean; each defaults to null.
 */
data class FeatureItems(
    @field:b_2("isProtected")
    val isProtected: Int? = null,
    @field:b_2("editable")
    var editable: Boolean? = null,
    @field:b_2("title")
    var title: String? = null
)
