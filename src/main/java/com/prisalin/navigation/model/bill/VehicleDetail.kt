/*
 * Parcels a vehicle's title and integer code, written and read in that order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class VehicleDetail(
    val title: String,
    val code: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VehicleDetail> {
        override fun createFromParcel(parcel: Parcel): VehicleDetail = VehicleDetail(
            title = parcel.readString()!!,
            code = parcel.readInt()
        )

        override fun newArray(size: Int): Array<VehicleDetail?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(code)
    }
}
