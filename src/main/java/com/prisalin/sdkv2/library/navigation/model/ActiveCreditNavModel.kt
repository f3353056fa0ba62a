/*
 * Carries one action URL as a Parcelable navigation argument, kept from code shrinking.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ActiveCreditNavModel(
    val actionUrl: String
) : Parcelable
