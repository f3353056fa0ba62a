package com.prisalin.card2card.sdk

import com.prisalin.sdk.c2c.DigipayC2cParams

/** The payment that the amount screen hands to the card-to-card SDK (params: its cards and bank, when it has them). */
data class Card2CardSdkConfig(
    val paymentId: String?,
    val merchantId: String?,
    val terminalId: String?,
    val amount: Long?,
    val params: DigipayC2cParams? = null
)
