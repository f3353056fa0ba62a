/*
 * Pairs an integer code with a title and parcels them as an int then a string; CREATOR reads them
 * in that order, and other parcelables call both methods directly to nest it in their own stream.
 */
package com.prisalin.navigation.model.cardDebtInfo

import android.os.Parcel
import android.os.Parcelable

data class NavModelVehicleDetail(
    val code: Int,
    val title: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelVehicleDetail> = object : Parcelable.Creator<NavModelVehicleDetail> {
            override fun createFromParcel(parcel: Parcel): NavModelVehicleDetail {
                return NavModelVehicleDetail(
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NavModelVehicleDetail?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(title)
    }
}
