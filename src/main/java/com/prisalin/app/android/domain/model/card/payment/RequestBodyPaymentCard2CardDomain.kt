/*
 * Holds a card-to-card payment request: both cards, the amount, source card credentials and an
 * optional recipient phone number and message.
 */
package com.prisalin.app.android.domain.model.card.payment

/**
 * Unlike sourceType and destinationType, source and destination each give their card number when
 * their own type is 1, otherwise their index.
 */
data class RequestBodyPaymentCard2CardDomain(
    val destFullName: String,
    val bankCode: String,
    val amount: Int,
    val destCellNumber: String? = null,
    val certFile: String,
    val destination: RequestCardDetail,
    val source: RequestCardDetail,
    val pin: String,
    val cvv2: String,
    val expireDate: String,
    val message: String? = null,
    val sourceType: Int,
    val destinationType: Int,
    val saveDestination: Boolean
)
