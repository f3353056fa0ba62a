/*
 * Gson fills value and verified from the matching JSON keys, and any key that is absent stays
 * null.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseGenderRemote(
    @SerializedName("value") var value: String? = null,
    @SerializedName("verified") var verified: Boolean? = null
)
