/*
 * Wraps one sort order with a mutable selected flag, so a list of sort options can mark which one
 * is chosen. It parcels the value as the enum constant's name, followed by a 1 or 0 int.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class ItemTrafficInfringementSortType(
    val sortType: InfringementListSortType,
    var selected: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemTrafficInfringementSortType> = object : Parcelable.Creator<ItemTrafficInfringementSortType> {
            override fun createFromParcel(parcel: Parcel): ItemTrafficInfringementSortType {
                return ItemTrafficInfringementSortType(
                    InfringementListSortType.valueOf(
                        parcel.readString()!!
                    ),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ItemTrafficInfringementSortType>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The constant is stored by name, so valueOf on read throws IllegalArgumentException if
        // the written name no longer matches a constant.
        out.writeString(sortType.name)
        out.writeInt(if (selected) 1 else 0)
    }
}
