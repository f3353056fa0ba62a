package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property defaults to null, so a no-argument instance can be built.
 */
data class ResponseGenderRemote(
    @b_2("value") var value: String? = null,
    @b_2("verified") var verified: Boolean? = null
)
