package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null. sourceCard and destinationCard carry the annotation names pan and
 * targetPan.
 */
class RequestC2CDynamicPinRemote(
    @b_2("amount")
    private val amount: Long? = null,
    @b_2("certFile")
    private val certFile: String? = null,
    @b_2("pan")
    private val sourceCard: C2CPanDtoC2CRemote? = null,
    @b_2("targetPan")
    private val destinationCard: C2CPanDtoC2CRemote? = null,
    @b_2("transactionType")
    private val transactionType: Int? = null
)
