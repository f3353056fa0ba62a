/*
 * Carries a badge's image id and background color, both possibly null, and passes them between
 * Android components by writing the two strings to a Parcel and reading them back in the same
 * order.
 */
package com.prisalin.navigation.model.cardManagement

import android.os.Parcel
import android.os.Parcelable

data class BadgeModel(
    val imageId: String?,
    val backgroundColor: String?
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(backgroundColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BadgeModel> {
        override fun createFromParcel(parcel: Parcel): BadgeModel {
            return BadgeModel(parcel)
        }

        override fun newArray(size: Int): Array<BadgeModel?> {
            return arrayOfNulls(size)
        }
    }
}
