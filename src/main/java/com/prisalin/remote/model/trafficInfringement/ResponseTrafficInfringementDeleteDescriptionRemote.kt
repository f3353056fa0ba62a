/*
 * Gson fills this pair of keyword list and note from a JSON object.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class ResponseTrafficInfringementDeleteDescriptionRemote(
        @SerializedName("keywords")
        var keywords: List<String>? = null,
        @SerializedName("note")
        var note: String? = null
)
