/*
 * Carries a plate's code, color, fontColor, imageId and title across Android component boundaries
 * by flattening them into a Parcel and rebuilding them through CREATOR. writeToParcel and
 * createFromParcel must keep the same five-string order.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class PlateDtoTrafficInfringement(
    val code: String,
    val color: String,
    val fontColor: String,
    val imageId: String,
    val title: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlateDtoTrafficInfringement> {
            override fun createFromParcel(parcel: Parcel): PlateDtoTrafficInfringement {
                // Values are read by position, so this order must match writeToParcel; the !!
                // makes a null string in the parcel throw.
                return PlateDtoTrafficInfringement(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PlateDtoTrafficInfringement?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(color)
        parcel.writeString(fontColor)
        parcel.writeString(imageId)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }
}
