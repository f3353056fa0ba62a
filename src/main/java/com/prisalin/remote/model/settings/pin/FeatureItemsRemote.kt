package com.prisalin.remote.model.settings.pin

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable with a null default. isProtected is a val that cannot be reassigned,
 * while editable and title are vars.
 */
data class FeatureItemsRemote(
    @b_2("isProtected")
    val isProtected: Int? = null,
    @b_2("editable")
    var editable: Boolean? = null,
    @b_2("title")
    var title: String? = null
)
