/*
 * Carries payment amounts, URLs, wallet balance and pay-view labels between screens as one
 * Parcelable argument.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Only isCancelable has a non-null default (true), so callers set just the fields they have.
 */
@Parcelize
data class NavModelPin(
    val amount: Long? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val transactionType: Int? = null,
    val isCancelable: Boolean = true,
    val cashInAmount: Long? = null,
    val payViewTitle: String? = null,
    val payViewButtonTitle: String? = null,
    val payViewAmount: Long? = null
) : Parcelable
