/*
 * Holds a plate's title, code, optional image id, and color and text color strings as a
 * Parcelable.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlateDetail(
    val title: String,
    val code: String,
    val imageId: String?,
    val color: String,
    val textColor: String
) : Parcelable
