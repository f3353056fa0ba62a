package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * The fields are mutable and default to null. Check verified for null as well as false.
 */
data class ResponseEnglishNameRemote (
        @b_2("name") var name: String? = null,
        @b_2("surname") var surname: String? = null,
        @b_2("verified") var verified: Boolean? = null
)
