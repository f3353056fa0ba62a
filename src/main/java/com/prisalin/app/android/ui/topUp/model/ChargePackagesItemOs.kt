/*
 * Describes one charge package with a message, an amount, optional texts, two flags and a nested
 * list of ChargeAmazingPackagesItemOs, and writes it to a Parcel in the exact order the Parcel
 * constructor reads it. Nested items go out through their own writeToParcel and come back through
 * their CREATOR, so any change to field order must be made on both sides.
 */
package com.prisalin.app.android.ui.topUp.model

import android.os.Parcel
import android.os.Parcelable

data class ChargePackagesItemOs(
        val message: String,
        val amount: Int,
        val amountDescription: String?,
        val description: String?,
        val cellNumber: String?,
        val isSelect: Boolean,
        val isDefault: Boolean,
        val info: List<ChargeAmazingPackagesItemOs>
) : Parcelable {
    // The list is stored as its size followed by each item, without null markers
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            List(parcel.readInt()) { ChargeAmazingPackagesItemOs.CREATOR.createFromParcel(parcel) })

    /**
     * The message field is non-null, yet the constructor turns a null read into an empty string
     * rather than throwing. Booleans are written as 1 or 0, and reading treats any nonzero int as
     * true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeInt(amount)
        parcel.writeString(amountDescription)
        parcel.writeString(description)
        parcel.writeString(cellNumber)
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(if (isDefault) 1 else 0)
        // The size goes first so the reader knows how many items follow; an empty list writes only
        // 0 and reads back as an empty list.
        parcel.writeInt(info.size)
        info.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChargePackagesItemOs> {
        override fun createFromParcel(parcel: Parcel): ChargePackagesItemOs {
            return ChargePackagesItemOs(parcel)
        }

        override fun newArray(size: Int): Array<ChargePackagesItemOs?> {
            return arrayOfNulls(size)
        }
    }
}
