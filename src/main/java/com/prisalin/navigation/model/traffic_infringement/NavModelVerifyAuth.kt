/*
 * Carries a plate number, phone number, national code and vehicle type as four strings through a
 * Parcel, and the reader takes them back in the order written. vehicleType is a plain String here,
 * not the vehicle type enum, so any text passes through unchecked.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelVerifyAuth(
    val plateNo: String,
    val cellNumber: String,
    val nationalCode: String,
    val vehicleType: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plateNo)
        parcel.writeString(cellNumber)
        parcel.writeString(nationalCode)
        parcel.writeString(vehicleType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelVerifyAuth> {
        override fun createFromParcel(parcel: Parcel): NavModelVerifyAuth {
            // A null string in any slot throws NullPointerException through !!.
            return NavModelVerifyAuth(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelVerifyAuth?> {
            return arrayOfNulls(size)
        }
    }
}
