/*
 * Bundles a plate for deletion with its parts and vehicle detail so it can travel in a Parcel.
 * writeToParcel writes four strings, then delegates to NavModelCarDebtPlateParts, then the url,
 * then NavModelVehicleDetail; CREATOR mirrors that sequence, calling each nested CREATOR inline on
 * the same parcel so their fields sit between the outer ones rather than in a separate block.
 */
package com.prisalin.navigation.model.cardDebtInfo

import android.os.Parcel
import android.os.Parcelable

data class NavModelCardDebtInfoDeletePlate(
    val plateId: String?,
    val barcode: String?,
    val plateNo: String,
    val plainPlateNo: String,
    val plateParts: NavModelCarDebtPlateParts,
    val url: String,
    val vehicleDetail: NavModelVehicleDetail
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCardDebtInfoDeletePlate> = object : Parcelable.Creator<NavModelCardDebtInfoDeletePlate> {
            override fun createFromParcel(parcel: Parcel): NavModelCardDebtInfoDeletePlate {
                return NavModelCardDebtInfoDeletePlate(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    NavModelCarDebtPlateParts.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    NavModelVehicleDetail.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<NavModelCardDebtInfoDeletePlate?> = arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plateId)
        parcel.writeString(barcode)
        parcel.writeString(plateNo)
        parcel.writeString(plainPlateNo)
        plateParts.writeToParcel(parcel,flags)
        parcel.writeString(url)
        vehicleDetail.writeToParcel(parcel,flags)
    }
}
