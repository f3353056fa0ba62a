/*
 * Parcelable single congestion charge; both fields default to zero when omitted.
 */
package com.prisalin.navigation.model.congestion

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CongestionItemToPay(
    val date:Long=0L,
    val amount:Int=0
) : Parcelable
