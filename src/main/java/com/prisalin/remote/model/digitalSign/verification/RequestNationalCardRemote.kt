/*
 * Holds a national card's code and serial, nested under nationalCard in the verification request.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class RequestNationalCardRemote(
        @SerializedName("code") var code: String? = null,
        @SerializedName("serial") var serial: String? = null
)
