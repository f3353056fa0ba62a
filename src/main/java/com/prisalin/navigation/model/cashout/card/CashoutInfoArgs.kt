/*
 * Holds wallet balance, amount limits, an hour count and two strings as a Parcelable, so they can
 * travel in a Bundle.
 */
package com.prisalin.navigation.model.cashout.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CashoutInfoArgs(
    val walletBalance: Long,
    val remainingCap: Long,
    val maxAmount: Long,
    val minAmount: Long,
    val minEffectiveHours: Int,
    val tacUrl: String,
    val certFile: String
) : Parcelable
