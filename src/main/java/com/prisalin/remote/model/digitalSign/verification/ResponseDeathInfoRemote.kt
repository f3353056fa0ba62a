package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName as b_2

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor.
 */
data class ResponseDeathInfoRemote(
    @field:b_2("deathDate")
    var deathDate: String? = null,
    @field:b_2("deathStatus")
    var deathStatus: String? = null
)
