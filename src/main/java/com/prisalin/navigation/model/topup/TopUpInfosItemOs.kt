/*
 * Holds one top-up option, with two descriptions, a charge type code, a variant flag and its
 * charge packages, and writes it to a Parcel field by field. The constructor reads in the order
 * writeToParcel writes. TopUpInfoOs places these records inline in its own parcel.
 */
package com.prisalin.navigation.model.topup

import android.os.Parcel
import android.os.Parcelable

data class TopUpInfosItemOs(
    val subDescription: String? = null,
    val chargeType: Int,
    val description: String? = null,
    val variantAvailable: Boolean,
    val chargePackageOs: List<ChargePackagesItemOs> = emptyList()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        List(parcel.readInt()) { ChargePackagesItemOs.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subDescription)
        parcel.writeInt(chargeType)
        parcel.writeString(description)
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (variantAvailable) 1 else 0)
        // The size prefix tells the constructor how many times to call
        // ChargePackagesItemOs.createFromParcel. Those nested records decide their own byte
        // layout.
        parcel.writeInt(chargePackageOs.size)
        for (item in chargePackageOs) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopUpInfosItemOs> {
        override fun createFromParcel(parcel: Parcel): TopUpInfosItemOs {
            return TopUpInfosItemOs(parcel)
        }

        override fun newArray(size: Int): Array<TopUpInfosItemOs?> {
            return arrayOfNulls(size)
        }
    }
}
