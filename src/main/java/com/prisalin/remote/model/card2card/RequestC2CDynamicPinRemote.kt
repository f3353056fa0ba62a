/*
 * Gson request body with private, nullable fields that all default to null; the Kotlin names
 * sourceCard and destinationCard are written out as pan and targetPan.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

class RequestC2CDynamicPinRemote(
    @SerializedName("amount")
    private val amount: Long? = null,
    @SerializedName("certFile")
    private val certFile: String? = null,
    @SerializedName("pan")
    private val sourceCard: C2CPanDtoC2CRemote? = null,
    @SerializedName("targetPan")
    private val destinationCard: C2CPanDtoC2CRemote? = null,
    @SerializedName("transactionType")
    private val transactionType: Int? = null
)
