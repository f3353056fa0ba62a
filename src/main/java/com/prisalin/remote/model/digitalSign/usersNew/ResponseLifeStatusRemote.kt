/*
 * Gson reads deathDate as a Long, status as text and verified as a flag, and any missing key stays
 * null.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseLifeStatusRemote(
    @SerializedName("deathDate") var deathDate: Long? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("verified") var verified: Boolean? = null
)
