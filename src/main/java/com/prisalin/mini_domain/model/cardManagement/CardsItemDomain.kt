/*
 * Holds one card's fields: pin state, images, owner, colors, bank, number parts and dates.
 */
package com.prisalin.mini_domain.model.cardManagement

/**
 * Only attachedServiceType and badge can change after construction; both default to null.
 */
data class CardsItemDomain(
    val pinned: Boolean,
    val imageIdPattern: String?,
    val imageId: String?,
    val ownerName: String?,
    val colorRange: List<Int>,
    val prefix: String,
    val alias: String?,
    val expireDate: String?,
    val bankName: String,
    val postfix: String,
    val cardIndex: String,
    val requestDate: Long,
    val pinnedValue: Long?,
    val pan: String?,
    val isLoading:Boolean=false,
    var attachedServiceType: List<Int>? = null,
    var badge:BadgeDomain?=null
)
