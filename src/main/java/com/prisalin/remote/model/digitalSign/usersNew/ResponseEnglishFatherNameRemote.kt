/*
 * Gson fills the name, surname and verified flag from JSON, and any absent key leaves its field
 * null.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseEnglishFatherNameRemote (
        @SerializedName("name") var name: String? = null,
        @SerializedName("surname") var surname: String? = null,
        @SerializedName("verified") var verified: Boolean? = null
)
