/*
 * Gson maps deathDate and deathStatus from JSON as plain strings; no date parsing happens here,
 * and missing keys stay null.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class ResponseDeathInfoRemote(
    @field:SerializedName("deathDate")
    var deathDate: String? = null,
    @field:SerializedName("deathStatus")
    var deathStatus: String? = null
)
