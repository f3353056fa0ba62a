package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * This has the same fields as the English variants. All of them are nullable, so a no-argument
 * instance is valid.
 */
data class ResponseFatherNameRemote (
        @b_2("name") var name: String? = null,
        @b_2("surname") var surname: String? = null,
        @b_2("verified") var verified: Boolean? = null
)
