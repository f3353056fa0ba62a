package com.prisalin.card2card.sdk

/** The payment that the amount screen hands to the card-to-card SDK. */
data class Card2CardSdkConfig(
    val paymentId: String?,
    val merchantId: String?,
    val terminalId: String?,
    val amount: Long?
)
