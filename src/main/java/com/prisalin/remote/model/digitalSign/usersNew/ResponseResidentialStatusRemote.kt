/*
 * Gson maps the value and verified JSON keys onto these properties, and a missing key leaves its
 * property null.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseResidentialStatusRemote(
    @SerializedName("value") var value: String? = null,
    @SerializedName("verified") var verified: Boolean? = null
)
