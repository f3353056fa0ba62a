/*
 * Carries the source and destination card profiles, bank item, integer amount and add-to-favorite
 * flag as one Parcelable value.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentData(
    val cardProfileSource: CardProfile,
    val cardProfileDestination: CardProfile,
    val bankItemOs: BankItemOs,
    val amount: Int,
    val addDestinationToFavorite: Boolean
) : Parcelable
