/*
 * Parcelable carrier for a top description's text plus integer text and background colours.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InAppTopDescriptionNavModel(
    var text: String,
    val textColor: Int,
    val backgroundColor: Int
) : Parcelable
