/*
 * Parcelable view data for one card in the card management list. Its Parcel code is generated by
 * @Parcelize, so it can be passed in bundles. isLoading is false unless set.
 */
package com.prisalin.navigation.model.card2card.cardManagement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardsItemView(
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
    val isLoading: Boolean = false
) : Parcelable
