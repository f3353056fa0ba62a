package com.prisalin.sdkv2.library.navigation.model

import domain.SelectFeatureDomain

// isCancelable is passed on as the caller gives it.
fun SelectFeatureDomain.mapToNavModelOTP(
    transactionType: Int?,
    isCancelable: Boolean = true
): NavModelOTP =
    NavModelOTP(
        amount = this.amount,
        redirectUrl = this.redirectUrl,
        payUrl = this.payUrl,
        walletBalance = this.walletBalance,
        transactionType = transactionType,
        isCancelable = isCancelable
    )
