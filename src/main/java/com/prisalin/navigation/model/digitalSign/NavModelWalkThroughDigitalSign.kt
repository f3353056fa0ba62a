/*
 * Holds one walk-through step's title, order, image id and description, and moves it through a
 * Parcel. writeToParcel and CREATOR handle the fields in the same order.
 */
package com.prisalin.navigation.model.digitalSign

import android.os.Parcel
import android.os.Parcelable

data class NavModelWalkThroughDigitalSign(
    val title: String,
    val order: Int,
    val imageId: String,
    val description: String
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<NavModelWalkThroughDigitalSign> {
        override fun createFromParcel(parcel: Parcel): NavModelWalkThroughDigitalSign {
            // Reads the fields in the order writeToParcel writes them. If a string comes back
            // null, its !! throws a NullPointerException.
            return NavModelWalkThroughDigitalSign(parcel.readString()!! ,parcel.readInt(),parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NavModelWalkThroughDigitalSign?> {
            return arrayOfNulls<NavModelWalkThroughDigitalSign>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(order)
        parcel.writeString(imageId)
        parcel.writeString(description)
    }


}
