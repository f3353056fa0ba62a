/*
 * Describes one restriction entry inside a card request as a type, a target field and a list of
 * string values, each bound by Gson to the JSON key of the same name.
 */
package com.prisalin.app.android.datanetwork.model.card

import com.google.gson.annotations.SerializedName

data class RequestRestriction(
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("field")
        var field: String? = null,
        @SerializedName("values")
        var values: List<String>? = null
)
