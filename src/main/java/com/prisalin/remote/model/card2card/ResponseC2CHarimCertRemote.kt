/*
 * Gson response with a certificate file, its file name, and the JSON key timeout mapped onto
 * harimTimeout.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseC2CHarimCertRemote(
    @SerializedName("certFile")
    val certFile: String? = null,
    @SerializedName("certFileName")
    val certFileName: String? = null,
    @SerializedName("timeout")
    val harimTimeout: Long? = null
)
