/*
 * Holds display settings for a tolls landing screen (colors, hint texts, image ids) and flattens
 * them into a Parcel. writeToParcel and createFromParcel must list all fourteen fields in one
 * order, since a Parcel is read back by position with no field names.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelGetTollsLandingConfig(
    var bottomHintColor: Int,
    var bottomHintMessage: String,
    var calenderImageId: String,
    var clockImageColor: Int,
    var clockImageId: String,
    var colorRange: MutableList<Int>,
    var deselectedAllImageId: String,
    var imageId: String,
    var payHintMessage: String,
    var payTitle: String,
    var selectAllImageId: String,
    var sortImageId: String,
    var titleHintColor: Int,
    var titleHintMessage: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(bottomHintColor)
        out.writeString(bottomHintMessage)
        out.writeString(calenderImageId)
        out.writeInt(clockImageColor)
        out.writeString(clockImageId)
        // The list is written as its size and then each element, so colorRange [a, b, c] becomes
        // 3, a, b, c, and the reader uses the 3 to know how many ints follow.
        out.writeInt(colorRange.size)
        colorRange.forEach {
            out.writeInt(it)
        }
        out.writeString(deselectedAllImageId)
        out.writeString(imageId)
        out.writeString(payHintMessage)
        out.writeString(payTitle)
        out.writeString(selectAllImageId)
        out.writeString(sortImageId)
        out.writeInt(titleHintColor)
        out.writeString(titleHintMessage)
    }

    companion object CREATOR : Parcelable.Creator<NavModelGetTollsLandingConfig> {
        override fun createFromParcel(parcel: Parcel): NavModelGetTollsLandingConfig {
            // Arguments are evaluated left to right, which keeps the reads in write order.
            // MutableList(n) calls its initializer n times to take the n ints after the size, and
            // a null string fails its !! check.
            return NavModelGetTollsLandingConfig(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                MutableList(parcel.readInt()) { parcel.readInt() },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelGetTollsLandingConfig?> {
            return arrayOfNulls(size)
        }
    }
}
