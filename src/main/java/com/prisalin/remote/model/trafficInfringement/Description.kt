/*
 * Gson reads JSON keywords into bolds and note into note; both nullable.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class Description(
    @SerializedName("keywords")
    var bolds: List<String>? = null,
    @SerializedName("note")
    var note: String? = null
)
