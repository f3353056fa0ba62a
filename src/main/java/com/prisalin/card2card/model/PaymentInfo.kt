package com.prisalin.card2card.model

import com.prisalin.sdk.c2c.DigipayC2cParams

/**
 * The payment the amount screen hands to the card-to-card SDK: the SDK's parameters (both cards, the amount, the
 * bank), the user's tokens, the app's card-to-card key and both card numbers. The amount screen reads it as
 * card2card.sdk.Card2CardSdkArgs, under the names the SDK's builder takes.
 */
data class PaymentInfo(
    val digiPayParams: DigipayC2cParams,
    val accessToken: String?,
    val refreshToken: String?,
    val userId: String?,
    val authorizationToken: String,
    val sourcePan: String,
    val destination: String
) {
    val sdkKey get() = authorizationToken
    val paymentId: String? get() = digiPayParams.reference
    val merchantId: String? get() = digiPayParams.merchantId
    /** A card-to-card payment names no terminal. */
    val terminalId: String? get() = null
    val amount get() = digiPayParams.amount?.toLongOrNull()
}
