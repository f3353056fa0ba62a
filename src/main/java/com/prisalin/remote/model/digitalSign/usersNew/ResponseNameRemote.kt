/*
 * Holds a name and a surname read by Gson, plus a verified flag, and each of them may be null.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseNameRemote(
    @SerializedName("name") var name: String? = null,
    @SerializedName("surname") var surname: String? = null,
    @SerializedName("verified") var verified: Boolean? = null
)
