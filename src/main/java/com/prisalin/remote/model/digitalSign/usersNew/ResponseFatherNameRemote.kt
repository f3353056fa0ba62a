/*
 * Gson sets name, surname and the verified flag from JSON, and a key the response omits keeps its
 * null default.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseFatherNameRemote (
        @SerializedName("name") var name: String? = null,
        @SerializedName("surname") var surname: String? = null,
        @SerializedName("verified") var verified: Boolean? = null
)
