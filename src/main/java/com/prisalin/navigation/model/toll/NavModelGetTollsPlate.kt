/*
 * Pairs a plate number in two forms with its vehicle detail and parcels them. The detail's fields
 * are written inline rather than as a separate Parcelable entry.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelGetTollsPlate(
    var plainPlateNo: String,
    var plateNo: String,
    var vehicleDetail: NavModelGetTollsVehicleDetail
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.plainPlateNo)
        out.writeString(this.plateNo)
        // The detail writes its int and string straight into the same parcel with no marker, so
        // createFromParcel must read it right after the two plate strings.
        this.vehicleDetail.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<NavModelGetTollsPlate> {
        override fun createFromParcel(parcel: Parcel): NavModelGetTollsPlate {
            return NavModelGetTollsPlate(
                parcel.readString()!!,
                parcel.readString()!!,
                NavModelGetTollsVehicleDetail.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelGetTollsPlate?> {
            return arrayOfNulls(size)
        }
    }
}
