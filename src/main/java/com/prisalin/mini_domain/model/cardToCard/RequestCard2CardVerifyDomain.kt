/*
 * Pairs source and target cards with a required cert; national code and amount may be null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestCard2CardVerifyDomain(
    val pan: RequestCard2CardVerifyPanDomain,
    val targetPan: RequestCard2CardVerifyPanDomain,
    val cert: String,
    val nationalCode: String? = null,
    val amount: Long? = null
)
