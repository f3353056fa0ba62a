/*
 * Holds five display strings of a plate detail and flattens them into a Parcel in a fixed order.
 * It is also written inline inside a motor plate's parcel, so changing its field count or order
 * changes that record's layout too.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelTrafficInfringementPlateDetailDto(
    val code: String,
    val color: String,
    val fontColor: String,
    val imageId: String,
    val title: String
) : Parcelable {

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

    companion object CREATOR : Parcelable.Creator<NavModelTrafficInfringementPlateDetailDto> {
        override fun createFromParcel(parcel: Parcel): NavModelTrafficInfringementPlateDetailDto {
            // Reads code, color, fontColor, imageId and title in the order they were written; a
            // null read throws through !!.
            return NavModelTrafficInfringementPlateDetailDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelTrafficInfringementPlateDetailDto?> {
            return arrayOfNulls(size)
        }
    }
}
