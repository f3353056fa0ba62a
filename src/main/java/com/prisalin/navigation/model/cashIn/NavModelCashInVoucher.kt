package com.prisalin.navigation.model.cashIn

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a redeemed cash-in voucher gave, handed from the voucher code sheet to the prize sheet. */
@Parcelize
data class NavModelCashInVoucher(
    val amount: Int,
    val color: Int,
    val imageId: String,
    val title: String,
    val message: String,
    val header: String
) : Parcelable
