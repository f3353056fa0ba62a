/*
 * Holds one badge as Gson reads it from JSON, and each @SerializedName matches the property name
 * exactly.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so a key missing from the JSON leaves that
 * value null, stateful included.
 */
data class BadgeRemote(
    @SerializedName("uid")
    var uid: String? = null,

    @SerializedName("type")
    var type: Int? = null,

    @SerializedName("value")
    var value: String? = null,

    @SerializedName("textColor")
    var textColor: String? = null,

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,

    @SerializedName("borderColor")
    var borderColor: String? = null,

    @SerializedName("stateful")
    var stateful: Boolean? = null
)
