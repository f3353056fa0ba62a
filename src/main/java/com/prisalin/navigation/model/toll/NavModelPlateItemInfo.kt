/*
 * Carries one plate entry through an Android Parcel: four text parts, optional colors and image
 * URL, the plate number and a loading flag. writeToParcel emits the nine fields in a fixed order,
 * and the Parcel constructor, via CREATOR, reads them back in that order.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelPlateItemInfo(val first: String, val second: String, val third: String, val forth: String, val textColor: String?, val color: String?, val imageUrl: String?, val plateNo: String, val isLoading: Boolean = false) : Parcelable {
    /**
     * textColor, color and imageUrl are read without !!, so a null written for them comes back as
     * null. Any other null string throws.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()!!,
            source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(first)
        writeString(second)
        writeString(third)
        writeString(forth)
        writeString(textColor)
        writeString(color)
        writeString(imageUrl)
        writeString(plateNo)
        // The flag travels as an int: true is written as 1 and false as 0. The constructor treats
        // any nonzero value as true.
        writeInt(if (isLoading) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelPlateItemInfo> = object : Parcelable.Creator<NavModelPlateItemInfo> {
            override fun createFromParcel(source: Parcel): NavModelPlateItemInfo = NavModelPlateItemInfo(source)
            override fun newArray(size: Int): Array<NavModelPlateItemInfo?> = arrayOfNulls(size)
        }
    }
}
