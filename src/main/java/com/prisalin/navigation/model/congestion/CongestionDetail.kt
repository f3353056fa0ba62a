/*
 * Parcelable bundle of a vehicle's identity, color ints, plate details and the congestion charges
 * it has to pay.
 */
package com.prisalin.navigation.model.congestion

import android.os.Parcelable
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import kotlinx.parcelize.Parcelize

@Parcelize
data class CongestionDetail(
    val vehicleCode: String,
    val vehicleName: String,
    val imageId: String,
    val colors: List<Int>,
    val plate: PlateDetailSecondPage,
    val priceToPay: List<CongestionItemToPay>
) : Parcelable
