/*
 * Holds one operator read from JSON by Gson, with each property bound to the key named in its
 * SerializedName annotation.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.phone

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON keep the defaults: null strings and empty prefixes and colorRange
 * lists.
 */
data class Operators(
        @SerializedName("name")
        var name: String? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("operatorId")
        var operatorId: String? = null,

        @SerializedName("prefixes")
        var prefixes: List<Prefixes>? = emptyList(),

        @SerializedName("colorRange")
        var colorRange: List<Int>? = emptyList(),

        @SerializedName("imageId")
        var imageId: String? = null,
)
