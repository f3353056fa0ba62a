/*
 * Parcels one top-up item: two nullable strings, a charge type, a variant flag and a list of
 * charge packages. Fields go in a fixed order, and the package list is prefixed by its size so
 * createFromParcel knows how many nested entries to rebuild from the shared parcel.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TopUpInfoItemConfirmParams(
    val subDescription: String? = null,
    val chargeType: Int,
    val description: String? = null,
    val variantAvailable: Boolean,
    val chargePackageOs: List<TopUpChargePackagesItemOsConfirmParams> = listOf()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TopUpInfoItemConfirmParams> {
        override fun createFromParcel(parcel: Parcel): TopUpInfoItemConfirmParams = TopUpInfoItemConfirmParams(
            subDescription = parcel.readString(),
            chargeType = parcel.readInt(),
            description = parcel.readString(),
            variantAvailable = parcel.readInt() != 0,
            chargePackageOs = (0 until parcel.readInt()).map {
                TopUpChargePackagesItemOsConfirmParams.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int): Array<TopUpInfoItemConfirmParams?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subDescription)
        parcel.writeInt(chargeType)
        parcel.writeString(description)
        parcel.writeInt(if (variantAvailable) 1 else 0)
        chargePackageOs.let {
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }
}
