/*
 * Pairs a selected sort item's id with an editable display name that defaults to an empty string,
 * and makes the pair Parcelable. It writes the Int and then the String, and reads them back in
 * that same order.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class ItemTrafficFineSortType(
    val selectedItemId: Int,
    var selectedItemName: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemTrafficFineSortType> = object : Parcelable.Creator<ItemTrafficFineSortType> {
            override fun createFromParcel(parcel: Parcel): ItemTrafficFineSortType {
                return ItemTrafficFineSortType(
                    selectedItemId = parcel.readInt(),
                    selectedItemName = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ItemTrafficFineSortType>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The id goes first because createFromParcel calls readInt before readString, so
        // reordering either side breaks restoring.
        out.writeInt(selectedItemId)
        out.writeString(selectedItemName)
    }
}
