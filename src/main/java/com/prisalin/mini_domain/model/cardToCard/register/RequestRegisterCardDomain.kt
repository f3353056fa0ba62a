/*
 * Carries the input for registering a card, where only pan is required.
 */
package com.prisalin.mini_domain.model.cardToCard.register

class RequestRegisterCardDomain(
    var cardOwner: String?,
    var targetSide: Boolean?,
    val prefix: String?,
    val postfix: String?,
    val pan: String,
    val cardZone: Int? = null,
    val expireDate: String? = null
)
