/*
 * Wraps one optional string read from the JSON key note.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class Note(
    @field:SerializedName("note")
    val note: String? = null
)
