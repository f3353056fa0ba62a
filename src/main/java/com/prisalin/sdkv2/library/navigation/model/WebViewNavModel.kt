/*
 * Parcelable navigation argument holding one optional URL string, null by default.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebViewNavModel(
    val payUrl: String? = null,
) : Parcelable
