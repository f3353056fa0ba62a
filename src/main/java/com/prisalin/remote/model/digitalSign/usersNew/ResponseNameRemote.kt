package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * name and surname are separate nullable values; either may be null alone.
 */
data class ResponseNameRemote(
    @b_2("name") var name: String? = null,
    @b_2("surname") var surname: String? = null,
    @b_2("verified") var verified: Boolean? = null
)
