/*
 * Holds three text values and lets Android write them into a Parcel and rebuild them from one.
 * writeToParcel and createFromParcel must keep the same order: imageId, leftValue, rightValue.
 */
package com.prisalin.navigation.model.topup

import android.os.Parcel
import android.os.Parcelable

data class ChargeAmazingPackagesItemOs(
    val imageId: String,
    val leftValue: String,
    val rightValue: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ChargeAmazingPackagesItemOs> {
        override fun createFromParcel(parcel: Parcel): ChargeAmazingPackagesItemOs {
            // Each read is forced non-null with !!, so a parcel with a null string in any of the
            // three positions makes this throw NullPointerException.
            return ChargeAmazingPackagesItemOs(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChargeAmazingPackagesItemOs?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(leftValue)
        parcel.writeString(rightValue)
    }

    override fun describeContents(): Int {
        return 0
    }
}
