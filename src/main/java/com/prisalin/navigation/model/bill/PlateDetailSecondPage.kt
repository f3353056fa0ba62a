/*
 * Parcelable holder pairing a PlateDetail, as second, with three strings: first, third and forth.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlateDetailSecondPage(
    val first : String, val second : PlateDetail, val third: String,val forth: String) :
    Parcelable
