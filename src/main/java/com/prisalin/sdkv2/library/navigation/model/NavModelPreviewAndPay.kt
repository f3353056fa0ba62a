/*
 * Carries a certificate file, PSP code, amount, image list, URLs and wallet balance between
 * screens as one Parcelable argument.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class NavModelPreviewAndPay(
    val certFile: String? = null,
    val pspCode: String? = null,
    val amount: Long? = null,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null
) : Parcelable
