/*
 * Parcelable data for one plate row: four text parts, an optional text colour, colour and image
 * URL, the plate number and a loading flag. writeToParcel and the Parcel constructor must list the
 * fields in the same order, because a parcel carries no field names. Adding a field means adding
 * it at the same position in both.
 */
package com.prisalin.app.android.ui.toll

import android.os.Parcel
import android.os.Parcelable

data class PlateItemInfo(
        val first: String,
        val second: String,
        val third: String,
        val forth: String,
        val textColor: String?,
        val color: String?,
        val imageUrl: String?,
        val plateNo: String,
        val isLoading: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),  //First
            parcel.readString(),  //Second
            parcel.readString(),  //Third
            parcel.readString(),  //Forth
            parcel.readString(),  //TextColor
            parcel.readString(),  //Color
            parcel.readString(),  //ImageUrl
            parcel.readString(),  //plateNo
            parcel.readInt() != 0 //Loading
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(first)
        parcel.writeString(second)
        parcel.writeString(third)
        parcel.writeString(forth)
        // textColor, color and imageUrl may be null. writeString records the null and readString
        // returns it, so these fields come back as null.
        parcel.writeString(textColor)
        parcel.writeString(color)
        parcel.writeString(imageUrl)
        parcel.writeString(plateNo)
        // The Boolean is written as 1 for true and 0 for false, matching the read in the
        // constructor.
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlateItemInfo> {
        override fun createFromParcel(parcel: Parcel): PlateItemInfo {
            return PlateItemInfo(parcel)
        }

        override fun newArray(size: Int): Array<PlateItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
