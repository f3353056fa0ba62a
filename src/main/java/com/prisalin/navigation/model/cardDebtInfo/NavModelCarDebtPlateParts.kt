/*
 * Carries a plate split into four text parts, an image URL and two colour strings, and moves it
 * through an Android Parcel. writeToParcel writes the seven strings in declaration order and
 * CREATOR reads them back in that same order, so the two lists must change together; parent
 * parcelables embed it by calling both directly.
 */
package com.prisalin.navigation.model.cardDebtInfo

import android.os.Parcel
import android.os.Parcelable

data class NavModelCarDebtPlateParts(
    val first: String,
    val second: String,
    val third: String,
    val forth: String,
    val charUrl: String,
    var color: String,
    var fontColor: String,
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCarDebtPlateParts> = object : Parcelable.Creator<NavModelCarDebtPlateParts> {
            override fun createFromParcel(parcel: Parcel): NavModelCarDebtPlateParts {
                // Each !! throws if the parcel holds a null string at that slot, so every field
                // has to be written non-null.
                return NavModelCarDebtPlateParts(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NavModelCarDebtPlateParts?> = arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(first)
        parcel.writeString(second)
        parcel.writeString(third)
        parcel.writeString(forth)
        parcel.writeString(charUrl)
        parcel.writeString(color)
        parcel.writeString(fontColor)
    }
}
