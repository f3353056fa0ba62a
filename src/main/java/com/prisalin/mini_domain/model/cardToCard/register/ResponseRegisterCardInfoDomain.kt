/*
 * Holds every field of a registered card's details as non-null, with no defaults.
 */
package com.prisalin.mini_domain.model.cardToCard.register

class ResponseRegisterCardInfoDomain(
    val active: Boolean,
    val pinned: Boolean,
    val alias: String,
    val bankCode: String,
    val bankName: String,
    val cardIndex: String,
    val cardOwner: String,
    val expireDate: String,
    val imageId: String,
    val postfix: String,
    val prefix: String,
    val requestDate: Int,
    val pinnedValue: Int,
    val colorRange: List<Int>,
    val cardTypes: List<Int>
)
