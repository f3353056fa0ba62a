package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonName

/**
 * All four owner fields are optional strings; any missing key stays null.
 */
data class PlateAuthOwner(
    @field:JsonName("cellNumber")
    val cellNumber: String? = null,
    @field:JsonName("name")
    val name: String? = null,
    @field:JsonName("nationalCode")
    val nationalCode: String? = null,
    @field:JsonName("userId")
    val userId: String? = null
)
