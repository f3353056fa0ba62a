/*
 * Copies the matching fields of a SelectFeatureDomain into a NavModelPreviewAndPay, one to one.
 */
@file:JvmName("NavModelPreviewAndPayKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.SelectFeatureDomain

/**
 * Takes no arguments because every target field comes from the receiver.
 */
fun SelectFeatureDomain.mapToNavModel(): NavModelPreviewAndPay {
    return NavModelPreviewAndPay(
        certFile = this.certFile,
        pspCode = this.pspCode,
        amount = this.amount,
        images = this.images,
        redirectUrl = this.redirectUrl,
        payUrl = this.payUrl,
        walletBalance = this.walletBalance
    )
}
