package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Holds one optional string; an absent "note" key leaves it null.
 */
data class Note(
    @field:JsonName("note")
    val note: String? = null
)
