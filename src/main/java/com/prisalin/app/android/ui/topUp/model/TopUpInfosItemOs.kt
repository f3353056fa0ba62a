/*
 * Groups a charge type, two optional descriptions and a variant flag with the ChargePackagesItemOs
 * that belong to it, and is the list element that TopUpInfoOs parcels. Fields are written and read
 * in declaration order with the nested list last, so each ChargePackagesItemOs writes its own item
 * list inside this record's bytes.
 */
package com.prisalin.app.android.ui.topUp.model

import android.os.Parcel
import android.os.Parcelable

data class TopUpInfosItemOs(
        val subDescription: String?,
        val chargeType: Int,
        val description: String?,
        val variantAvailable: Boolean,
        val chargePackageOs: List<ChargePackagesItemOs>
) : Parcelable {
    // The list is stored as its size followed by each item, without null markers
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            List(parcel.readInt()) { ChargePackagesItemOs.CREATOR.createFromParcel(parcel) }) {
    }

    /**
     * Both descriptions may be null; writeString stores the null and readString returns it as
     * null. variantAvailable is written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subDescription)
        parcel.writeInt(chargeType)
        parcel.writeString(description)
        parcel.writeInt(if (variantAvailable) 1 else 0)
        // Writing the count before the items lets the constructor's List(size) build exactly that
        // many entries.
        parcel.writeInt(chargePackageOs.size)
        chargePackageOs.forEach { it.writeToParcel(parcel, 0) }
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
