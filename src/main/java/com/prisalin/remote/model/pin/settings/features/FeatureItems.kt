package com.prisalin.remote.model.pin.settings.features

import com.google.gson.annotations.SerializedName as b_2

/**
 * isProtected is an Int rather than a Boolean, and only it is read-only.
 */
data class FeatureItems(
    @b_2("isProtected") val isProtected: Int? = null,

    @b_2("editable")
    var editable: Boolean? = null,

    @b_2("title")
    var title: String? = null
)
