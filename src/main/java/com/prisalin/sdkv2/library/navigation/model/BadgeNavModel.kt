/*
 * Parcelable navigation argument for a badge whose colors, message, value and action URL are all
 * optional, default to null, and only backgroundColor can change.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BadgeNavModel(
    var backgroundColor: String? = null,
    val message: String? = null,
    val textColor: String? = null,
    val borderColor: String? = null,
    val value: String? = null,
    val actionUrl: String? = null
) : Parcelable
