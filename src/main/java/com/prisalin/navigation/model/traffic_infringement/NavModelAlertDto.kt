/*
 * Bundles an int color with image and note strings as a Parcelable alert value. It writes the Int
 * first and then the two strings, and reads them back in that same order.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelAlertDto(
    val color: Int,
    val image: String,
    val note: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelAlertDto> = object : Parcelable.Creator<NavModelAlertDto> {
            override fun createFromParcel(parcel: Parcel): NavModelAlertDto {
                // The reads follow writeToParcel's order. Since image and note are both Strings, a
                // mismatch there would swap them silently.
                return NavModelAlertDto(
                    color = parcel.readInt(),
                    image = parcel.readString()!!,
                    note = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<NavModelAlertDto>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(color)
        out.writeString(image)
        out.writeString(note)
    }
}
