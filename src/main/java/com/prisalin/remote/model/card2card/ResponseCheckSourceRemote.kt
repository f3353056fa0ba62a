/*
 * Gson reads a source check reply into this model.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Kotlin names differ from the JSON keys: status holds cardTransferMethod and nationalDescription
 * holds kycDescription, so search by the annotation.
 */
data class ResponseCheckSourceRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cardTransferMethod")
    var status: Int? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("kycDescription")
    var nationalDescription: String? = null,
    @SerializedName("cert")
    var cert: String? = null
)
