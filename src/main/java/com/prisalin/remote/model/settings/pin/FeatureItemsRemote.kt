/*
 * Gson-mapped entry for one protected feature; isProtected arrives as a JSON number, not a
 * boolean.
 */
package com.prisalin.remote.model.settings.pin

import com.google.gson.annotations.SerializedName

data class FeatureItemsRemote(
    @SerializedName("isProtected")
    val isProtected: Int? = null,
    @SerializedName("editable")
    var editable: Boolean? = null,
    @SerializedName("title")
    var title: String? = null
)
