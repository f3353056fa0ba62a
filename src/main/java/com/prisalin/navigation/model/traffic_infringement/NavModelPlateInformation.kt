/*
 * Carries a plate between screens as a Parcelable. writeToParcel writes the five fields in
 * declaration order, and CREATOR reads them back in that same order, so the two sides must change
 * together.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

/** A plate handed to the traffic fines screens: its numbers, vehicle type, owner's name and whether it has fines. */
data class NavModelPlateInformation(
    val plainPlateNo: String,
    val plateNo: String,
    val vehicleType: Int,
    val plateOwnerName: String = "",
    val hasFine: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plainPlateNo)
        parcel.writeString(plateNo)
        parcel.writeInt(vehicleType)
        parcel.writeString(plateOwnerName)
        // The Boolean travels as an Int, 1 for true and 0 for false; createFromParcel reads any
        // value other than 1 as false.
        parcel.writeInt(if (hasFine) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelPlateInformation> {
        override fun createFromParcel(parcel: Parcel): NavModelPlateInformation {
            // The !! on each string relies on writeToParcel having written the non-null String
            // fields.
            return NavModelPlateInformation(
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readInt() == 1
            )
        }

        override fun newArray(size: Int): Array<NavModelPlateInformation?> {
            return arrayOfNulls(size)
        }
    }
}
