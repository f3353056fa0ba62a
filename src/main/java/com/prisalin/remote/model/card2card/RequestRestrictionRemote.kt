/*
 * Holds one restriction for a JSON request through Gson: a type, a field name and a list of string
 * values.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestRestrictionRemote(
    @SerializedName("type") var type: String? = null,
    @SerializedName("field") var field: String? = null,
    @SerializedName("values") var values: List<String>? = null
)
