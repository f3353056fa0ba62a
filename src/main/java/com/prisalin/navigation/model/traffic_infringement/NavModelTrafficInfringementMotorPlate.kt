/*
 * Packs a motor plate record, made of three strings plus a nested plate detail, into an Android
 * Parcel and rebuilds it from one. A Parcel carries no field names, so writeToParcel and
 * createFromParcel must agree field by field on order.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelTrafficInfringementMotorPlate(
    val barcode: String,
    val plainPlateNo: String,
    val plateDetailDto: NavModelTrafficInfringementPlateDetailDto,
    val plateNo: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barcode)
        parcel.writeString(plainPlateNo)
        // The detail is written inline with no null flag or type tag, so the reader calls the
        // detail's own createFromParcel at this same spot, between plainPlateNo and plateNo.
        plateDetailDto.writeToParcel(parcel, flags)
        parcel.writeString(plateNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTrafficInfringementMotorPlate> {
        override fun createFromParcel(parcel: Parcel): NavModelTrafficInfringementMotorPlate {
            // Reads barcode, plainPlateNo, the detail's five strings, then plateNo; a null string
            // in any slot throws through !!.
            return NavModelTrafficInfringementMotorPlate(
                parcel.readString()!!,
                parcel.readString()!!,
                NavModelTrafficInfringementPlateDetailDto.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelTrafficInfringementMotorPlate?> {
            return arrayOfNulls(size)
        }
    }
}
