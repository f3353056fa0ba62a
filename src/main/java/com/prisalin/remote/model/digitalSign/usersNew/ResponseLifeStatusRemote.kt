package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * deathDate, status and verified may each be null independently of the others.
 */
data class ResponseLifeStatusRemote(
    @b_2("deathDate") var deathDate: Long? = null,
    @b_2("status") var status: String? = null,
    @b_2("verified") var verified: Boolean? = null
)
