package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * This has the same shape as ResponseEnglishNameRemote. A null verified is distinct from false.
 */
data class ResponseEnglishFatherNameRemote (
        @b_2("name") var name: String? = null,
        @b_2("surname") var surname: String? = null,
        @b_2("verified") var verified: Boolean? = null
)
