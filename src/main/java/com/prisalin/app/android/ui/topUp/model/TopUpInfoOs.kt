/*
 * Bundles a list of TopUpInfosItemOs with four optional Long values and moves them through a
 * Parcel. The list comes first, then each Long behind a presence flag. Reading and writing must
 * keep the same field order, since the Parcel carries no field names.
 */
package com.prisalin.app.android.ui.topUp.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field has a default, so TopUpInfoOs() builds an instance with an empty list and all four
 * Longs null.
 */
data class TopUpInfoOs constructor(
        val topupInfoItems: List<TopUpInfosItemOs> = emptyList(),
        val defaultChargePackage: Long? = null,
        val maxAmount: Long? = null,
        val minAmount: Long? = null,
        val amountFactor: Long? = null
) : Parcelable {
    // The list is stored as its size followed by each item, without null markers
    constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { TopUpInfosItemOs.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null) {
    }

    /**
     * Nested items are written with flags 0 through their own writeToParcel, matching the
     * CREATOR-based reads in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(topupInfoItems.size)
        topupInfoItems.forEach { it.writeToParcel(parcel, 0) }
        // Each nullable Long is written as a 1 flag followed by the value, or as a lone 0 flag
        // when null. For example, maxAmount = 500 writes 1 then 500, while null writes only 0,
        // which the constructor's readInt() != 0 check turns back into null.
        defaultChargePackage?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        maxAmount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        minAmount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        amountFactor?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopUpInfoOs> {
        override fun createFromParcel(parcel: Parcel): TopUpInfoOs {
            return TopUpInfoOs(parcel)
        }

        override fun newArray(size: Int): Array<TopUpInfoOs?> {
            return arrayOfNulls(size)
        }
    }


}
