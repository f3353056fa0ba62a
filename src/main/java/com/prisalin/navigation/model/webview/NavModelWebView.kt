/*
 * Parcelable navigation argument with a mutable, nullable url and hasClose flag.
 */
package com.prisalin.navigation.model.webview

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavModelWebView(
    var url: String? = null,
    var hasClose: Boolean? = null
) : Parcelable
