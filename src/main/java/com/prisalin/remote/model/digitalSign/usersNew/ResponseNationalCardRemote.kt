/*
 * Gson fills code, serial, the verified flag and a Long verificationDate from matching JSON keys,
 * and every field stays null when its key is absent.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseNationalCardRemote(
    @SerializedName("code") var code: String? = null,
    @SerializedName("serial") var serial: String? = null,
    @SerializedName("verified") var verified: Boolean? = null,
    @SerializedName("verificationDate") var verificationDate: Long? = null
)
