/*
 * Parcelable carrier for an in-app redirect's label, path, numeric method code and payload.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InAppRedirectDetailNavModel(
    var text: String,
    var path: String,
    var method: Int,
    var data: String
) : Parcelable
