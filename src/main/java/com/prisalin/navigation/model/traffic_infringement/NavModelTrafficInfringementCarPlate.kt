/*
 * Holds a car plate's barcode, plate numbers, title and nested plate detail so they can be passed
 * in a Parcel. writeToParcel writes the four strings and the detail in one fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR delegates to that constructor.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelTrafficInfringementCarPlate(
    val barcode: String,
    val plainPlateNo: String,
    val plateDetailDto: NavModelTrafficInfringementPlateDetailDto,
    val plateNo: String,
    val title: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        NavModelTrafficInfringementPlateDetailDto.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barcode)
        parcel.writeString(plainPlateNo)
        // plateDetailDto is non-null, so it is written inline with no presence flag and read back
        // directly by its CREATOR.
        plateDetailDto.writeToParcel(parcel, flags)
        parcel.writeString(plateNo)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTrafficInfringementCarPlate> {
        override fun createFromParcel(parcel: Parcel): NavModelTrafficInfringementCarPlate {
            return NavModelTrafficInfringementCarPlate(parcel)
        }

        override fun newArray(size: Int): Array<NavModelTrafficInfringementCarPlate?> {
            return arrayOfNulls(size)
        }
    }
}
