/*
 * Parcelable data for one action on a plate item: its title, drawable resource, colour and action
 * type. Fields are written and read in the same fixed order, and the enum is stored by its name.
 */
package com.prisalin.app.android.ui.toll

import android.os.Parcel
import android.os.Parcelable

data class ItemPlateActionData(
    val title: String,
    val drawableResId: Int,
    val color: Int,
    val type: PlateActionType
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        PlateActionType.valueOf(parcel.readString())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(drawableResId)
        parcel.writeInt(color)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPlateActionData> {
        override fun createFromParcel(parcel: Parcel): ItemPlateActionData {
            return ItemPlateActionData(parcel)
        }

        override fun newArray(size: Int): Array<ItemPlateActionData?> {
            return arrayOfNulls(size)
        }
    }

}
