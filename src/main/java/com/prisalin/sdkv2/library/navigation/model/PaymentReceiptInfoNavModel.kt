/*
 * Holds a nullable title, value and copyable flag as a Parcelable.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the three constructor properties.
 */
@Parcelize
data class PaymentReceiptInfoNavModel(
    val title: String?,
    val copyable: Boolean?,
    val value: String?
) : Parcelable
