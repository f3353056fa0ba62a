/*
 * Gson target for an alert description, holding an optional note and keyword list.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class AlertDescriptionRemote(
    @SerializedName("note")
    val note: String? = null,
    @SerializedName("keywords")
    val keywords: List<String>? = null
)
