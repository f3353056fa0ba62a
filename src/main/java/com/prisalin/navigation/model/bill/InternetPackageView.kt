/*
 * Holds one internet package offer and moves it across Android components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the eight properties in the same order,
 * because values are read back by position and not by name.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class InternetPackageView(
        val bundleId: String,
        val amount: Int,
        val description: String,
        val title: String,
        val duration: Int,
        val imageId: String,
        val needApproval: Boolean,
        val approvalMessage: String
) : Parcelable {
    /**
     * Every string slot is read with !!, so a parcel carrying null in any of them throws
     * NullPointerException during reconstruction.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bundleId)
        parcel.writeInt(amount)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeInt(duration)
        parcel.writeString(imageId)
        // needApproval is stored as 1 or 0 and restored by comparing the int with zero.
        parcel.writeInt(if (needApproval) 1 else 0)
        parcel.writeString(approvalMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InternetPackageView> {
        override fun createFromParcel(parcel: Parcel): InternetPackageView {
            return InternetPackageView(parcel)
        }

        override fun newArray(size: Int): Array<InternetPackageView?> {
            return arrayOfNulls(size)
        }
    }
}
