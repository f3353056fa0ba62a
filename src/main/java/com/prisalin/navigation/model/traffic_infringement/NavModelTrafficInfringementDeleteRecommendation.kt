/*
 * Pairs a vehicle type with plate identifiers and an optional plate DTO, and passes them through a
 * Parcel. writeToParcel writes the type first through its own writeToParcel and then the strings,
 * and the Parcel constructor mirrors that order. CREATOR only forwards to that constructor.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelTrafficInfringementDeleteRecommendation(
    val type: NavModelTrafficInfringementVehicleType,
    val barcode: String,
    val plainPlateNo: String,
    val plateDetailDto: PlateDtoTrafficInfringement?,
    val plateNo: String,
    val title: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        NavModelTrafficInfringementVehicleType.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> PlateDtoTrafficInfringement.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type.writeToParcel(parcel, flags)
        parcel.writeString(barcode)
        parcel.writeString(plainPlateNo)
        // Writes 1 and then the DTO's fields when it is present, or a single 0 when it is null,
        // matching the flag check on read.
        plateDetailDto?.let { parcel.writeInt(1).apply { it.writeToParcel(parcel, flags) } }
            ?: parcel.writeInt(0)
        parcel.writeString(plateNo)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTrafficInfringementDeleteRecommendation> {
        override fun createFromParcel(parcel: Parcel): NavModelTrafficInfringementDeleteRecommendation {
            return NavModelTrafficInfringementDeleteRecommendation(parcel)
        }

        override fun newArray(size: Int): Array<NavModelTrafficInfringementDeleteRecommendation?> {
            return arrayOfNulls(size)
        }
    }
}
