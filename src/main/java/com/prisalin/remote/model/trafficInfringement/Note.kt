package com.prisalin.remote.model.trafficInfringement

import serialization.JsonName

/**
 * Holds one optional string; an absent "note" key leaves it null.
 */
data class Note(
    @field:JsonName("note")
    val note: String? = null
)
