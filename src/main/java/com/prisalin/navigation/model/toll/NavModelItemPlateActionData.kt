/*
 * Carries a plate action's title, drawable resource, color and type through an Android Parcel.
 * writeToParcel writes the four fields in order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelItemPlateActionData(val title: String, val drawableResId: Int, val color: Int, val type: PlateActionType) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly. A null title makes !! throw.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            PlateActionType.valueOf(source.readString()!!)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeInt(drawableResId)
        writeInt(color)
        // Stores the type by its name, so the constructor rebuilds it with valueOf.
        writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelItemPlateActionData> = object : Parcelable.Creator<NavModelItemPlateActionData> {
            override fun createFromParcel(source: Parcel): NavModelItemPlateActionData = NavModelItemPlateActionData(source)
            override fun newArray(size: Int): Array<NavModelItemPlateActionData?> = arrayOfNulls(size)
        }
    }
}
