/*
 * Parcelable data for one card action entry, pairing display resources with its CardActionType.
 */
package com.prisalin.navigation.model.card2card.cardManagement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ItemCardActionData(
    val title: String,
    val drawableResId: Int,
    val color: Int,
    val type: CardActionType
) : Parcelable
