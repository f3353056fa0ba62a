/*
 * Gson fills three optional string fields, each null when its key is absent.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * As a plain class rather than a data class, equality is by reference.
 */
class C2CPanDtoC2CRemote(
    @SerializedName("expireDate")
    val expireDate: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null
)
