/*
 * Holds a vehicle code and title and writes them to a Parcel as an int, then a string.
 * createFromParcel reads them back in that same order.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelGetTollsVehicleDetail(
    var code: Int,
    var title: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.code)
        out.writeString(this.title)
    }

    companion object CREATOR : Parcelable.Creator<NavModelGetTollsVehicleDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelGetTollsVehicleDetail {
            // A null title in the parcel fails the !! check with a NullPointerException.
            return NavModelGetTollsVehicleDetail(
                parcel.readInt(), parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelGetTollsVehicleDetail?> {
            return arrayOfNulls(size)
        }
    }
}
