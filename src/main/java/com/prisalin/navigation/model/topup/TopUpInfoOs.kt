/*
 * Holds a list of top-up items plus four optional amount settings and writes them to an Android
 * Parcel. The Parcel constructor reads the fields back in the same order that writeToParcel writes
 * them. CREATOR sends unparcelling to that constructor. Each item's bytes come from
 * TopUpInfosItemOs's own parcel methods, so the nested layout is set by that class.
 */
package com.prisalin.navigation.model.topup

import android.os.Parcel
import android.os.Parcelable

data class TopUpInfoOs(
    val topupInfoItems: List<TopUpInfosItemOs> = emptyList(),
    val defaultChargePackage: Long? = null,
    val maxAmount: Long? = null,
    val minAmount: Long? = null,
    val amountFactor: Long? = null
) : Parcelable {
    // Items are stored as a count followed by each item's own parcel data; nullable longs use a 0/1 presence flag.
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { TopUpInfosItemOs.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    /**
     * The write order must match the constructor's reads exactly: item count, items, then four
     * flag-and-value pairs. For example, no items and maxAmount 500 with the rest null gives ints
     * 0, 0, 1, long 500, ints 0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so the reader's List(...) knows how many item records follow. An
        // empty list writes 0 and reads back as an empty list.
        parcel.writeInt(topupInfoItems.size)
        for (item in topupInfoItems) {
            item.writeToParcel(parcel, flags)
        }
        if (defaultChargePackage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(defaultChargePackage)
        }
        if (maxAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxAmount)
        }
        if (minAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(minAmount)
        }
        if (amountFactor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(amountFactor)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable contract looks up this object under the name CREATOR. newArray returns an
     * array whose slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<TopUpInfoOs> {
        override fun createFromParcel(parcel: Parcel): TopUpInfoOs {
            return TopUpInfoOs(parcel)
        }

        override fun newArray(size: Int): Array<TopUpInfoOs?> {
            return arrayOfNulls(size)
        }
    }
}
