/*
 * Gson reads name, surname and verified from JSON into these mutable fields, and each stays null
 * when missing.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseEnglishNameRemote (
        @SerializedName("name") var name: String? = null,
        @SerializedName("surname") var surname: String? = null,
        @SerializedName("verified") var verified: Boolean? = null
)
