package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * The harimTimeout property keeps the "timeout" key string; all fields default to null.
 */
data class ResponseC2CHarimCertRemote(
    @b_2("certFile")
    val certFile: String? = null,
    @b_2("certFileName")
    val certFileName: String? = null,
    @b_2("timeout")
    val harimTimeout: Long? = null
)
