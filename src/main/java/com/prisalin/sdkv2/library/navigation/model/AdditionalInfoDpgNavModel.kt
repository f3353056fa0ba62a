/*
 * Parcelable navigation argument where amount, certFileName and payUrl are required, while
 * pspCode, images and redirectUrl default to null.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AdditionalInfoDpgNavModel(
    val certFileName: String,
    val pspCode: String? = null,
    val amount: Long,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String
) : Parcelable
