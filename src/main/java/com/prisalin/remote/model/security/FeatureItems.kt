package com.prisalin.remote.model.security

import com.google.gson.annotations.SerializedName as JsonField

/**
 * isProtected is an Int, while editable is a Boolean; it is the only val here.
 */
data class FeatureItems(
    @field:JsonField("isProtected")
    val isProtected: Int? = null,
    @field:JsonField("editable")
    var editable: Boolean? = null,
    @field:JsonField("title")
    var title: String? = null
)
