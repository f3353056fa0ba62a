/*
 * Describes a top-up package option with an amount, optional texts and a list of
 * ChargeAmazingPackagesItemOs entries, and makes it Parcelable. A Parcel stores values by position
 * only, so createFromParcel must read fields in exactly the order writeToParcel writes them. The
 * nested list is written inline as a count followed by each item's own fields.
 */
package com.prisalin.navigation.model.topup

import android.os.Parcel
import android.os.Parcelable

data class ChargePackagesItemOs(
    val message: String,
    val amount: Int,
    val amountDescription: String? = null,
    val description: String? = null,
    val cellNumber: String? = null,
    val isSelect: Boolean = false,
    val isDefault: Boolean,
    val info: List<ChargeAmazingPackagesItemOs>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ChargePackagesItemOs> {
        override fun createFromParcel(parcel: Parcel): ChargePackagesItemOs {
            // The two booleans are rebuilt from ints, where any nonzero value means true, so the 1
            // or 0 written in writeToParcel maps back exactly.
            return ChargePackagesItemOs(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                // The list is stored as its size followed by its items
                ArrayList<ChargeAmazingPackagesItemOs>().apply {
                    // A count of zero runs the loop no times and leaves info as an empty list.
                    repeat(parcel.readInt()) {
                        // The item creator is called directly because writeToParcel writes each
                        // item with no class header, so each item takes up exactly its three
                        // strings.
                        add(ChargeAmazingPackagesItemOs.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ChargePackagesItemOs?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(message)
            writeInt(amount)
            writeString(amountDescription)
            writeString(description)
            writeString(cellNumber)
            writeInt(if (isSelect) 1 else 0)
            writeInt(if (isDefault) 1 else 0)
            // The count must come before the items, because createFromParcel reads it to know how
            // many items follow.
            writeInt(info.size)
            info.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
