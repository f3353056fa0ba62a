/*
 * Holds four optional strings, each bound to the JSON key of the same name and left null when that
 * key is absent.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class PlateAuthOwner(
    @field:SerializedName("cellNumber")
    val cellNumber: String? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("nationalCode")
    val nationalCode: String? = null,
    @field:SerializedName("userId")
    val userId: String? = null
)
