/*
 * Builds a NavModelPin from a SelectFeatureDomain; amount, URLs, balance and cash-in come from the
 * receiver, the rest from arguments.
 */
@file:JvmName("NavModelPinKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.SelectFeatureDomain

/**
 * transactionType must be passed, though it may be null; the other defaults match NavModelPin's
 * own.
 */
fun SelectFeatureDomain.mapToNavModelPin(
    transactionType: Int?,
    isCancelable: Boolean = true,
    payViewTitle: String? = null,
    payViewButtonTitle: String? = null,
    payViewAmount: Long? = null,
): NavModelPin = NavModelPin(
    amount = amount,
    redirectUrl = redirectUrl,
    payUrl = payUrl,
    walletBalance = walletBalance,
    transactionType = transactionType,
    isCancelable = isCancelable,
    cashInAmount = this.cashInAmount,
    payViewTitle = payViewTitle,
    payViewButtonTitle = payViewButtonTitle,
    payViewAmount = payViewAmount,
)
