/*
 * Carries one banner's values as Gson maps them from JSON keys of the same names.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a banner lacking ratio, type or featureName yields null rather
 * than zero.
 */
data class BannersRemote(
    @SerializedName("value")
    var value: String? = null,

    @SerializedName("fireBaseEvent")
    var fireBaseEvent: String? = null,

    @SerializedName("insiderEvent")
    var insiderEvent: String? = null,

    @SerializedName("featureName")
    var featureName: Int? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("ratio")
    var ratio: Double? = null,

    @SerializedName("type")
    var type: Int? = null
)
