package com.prisalin.navigation.model.taxiPayment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A taxi fare to confirm: its total, the passengers, the taxi's terminal and the page's title. */
@Parcelize
data class NavModelTaxiPaymentPreview(
    val pageTitle: String,
    val amount: Long,
    val passengersCount: Int,
    val terminalId: String,
    val institutionId: String
) : Parcelable
