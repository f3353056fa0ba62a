package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same shape as ResponseGenderRemote: a nullable value plus a nullable verified flag.
 */
data class ResponseResidentialStatusRemote(
    @b_2("value") var value: String? = null,
    @b_2("verified") var verified: Boolean? = null
)
