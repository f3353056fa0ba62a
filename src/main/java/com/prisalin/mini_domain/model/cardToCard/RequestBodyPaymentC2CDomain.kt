/*
 * Gathers the fields of a card-to-card payment request: source and destination cards, each
 * described by prefix, postfix, index and PAN fields, plus amount, message and save flags.
 */
package com.prisalin.mini_domain.model.cardToCard

/**
 * Only pin and cvv2 are non-null; userId defaults to null, so callers may omit it.
 */
data class RequestBodyPaymentC2CDomain(
    val destFullName: String?,
    val bankCode: String?,
    val amount: String?,
    val certName: String?,
    val pin: String,
    val cvv2: String,
    val destinationPostfix: String?,
    val destinationPrefix: String?,
    val destinationCardIndex: String?,
    val destinationCardPan: String?,
    val sourcePostfix: String?,
    val sourcePrefix: String?,
    val sourceCardIndex: String?,
    val sourceCardPan: String?,
    val sourceExpireData: String?,
    val message: String?,
    val saveDestination: Boolean?,
    val saveRecommendation: Boolean?,
    val typeSource: String?,
    val typeDestination: String?,
    val userId: String? = null
)
