package com.prisalin.sdkv2.library.navigation.model

import domain.SelectFeatureDomain

// isCancelable is not passed on; the result always keeps the default value.
fun SelectFeatureDomain.mapToNavModelOTP(
    transactionType: Int?,
    isCancelable: Boolean = true
): NavModelOTP =
    NavModelOTP(
        amount = this.amount,
        redirectUrl = this.redirectUrl,
        payUrl = this.payUrl,
        walletBalance = this.walletBalance,
        transactionType = transactionType
    )
