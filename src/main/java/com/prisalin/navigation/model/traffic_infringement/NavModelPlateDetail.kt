/*
 * Describes a plate with a code, colors, an image id and a title, all as non-null strings, and
 * copies them to and from an Android Parcel.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelPlateDetail(
    val code: String,
    val color: String,
    val fontColor: String,
    val imageId: String,
    val title: String
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<NavModelPlateDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelPlateDetail {
            // Reads the five strings back in the order writeToParcel wrote them. Any null trips
            // the !! and throws a NullPointerException.
            return NavModelPlateDetail(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelPlateDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(code)
            writeString(color)
            writeString(fontColor)
            writeString(imageId)
            writeString(title)
        }
    }

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents() = 0
}
