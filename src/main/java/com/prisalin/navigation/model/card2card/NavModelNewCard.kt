/*
 * Passes a new card's display data through a Parcel: three nullable strings and an optional list
 * of color ints, read back in the order they were written.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class NavModelNewCard(val imageId: String?,
                           val logoId: String?,
                           val title: String?,
                           var colorRange: List<Int>?) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<Int>(size)
                repeat(size) {
                    list.add(parcel.readInt())
                }
                list
            }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(logoId)
        parcel.writeString(title)
        // colorRange is a var, so it is copied into a local first to allow the smart cast after
        // the null check.
        val colors = colorRange
        if (colors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For [3, 5] the parcel holds 1, 2, 3, 5, and the reader sizes its ArrayList from that
            // count of 2.
            parcel.writeInt(colors.size)
            for (color in colors) {
                parcel.writeInt(color)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelNewCard> {
        override fun createFromParcel(parcel: Parcel): NavModelNewCard {
            return NavModelNewCard(parcel)
        }

        override fun newArray(size: Int): Array<NavModelNewCard?> {
            return arrayOfNulls(size)
        }
    }
}
