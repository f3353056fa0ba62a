/*
 * Holds the image, colours and text of an alert box and makes them Parcelable so they can be
 * passed between Android components. The four strings are written and read in declaration order
 * and matched position by position.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class NavModelBillAlarmBox(
        val imageId: String?,
        val backgroundColor: String?,
        val borderColor: String?,
        val description: String?
) : Parcelable {
    /**
     * All four properties are nullable, so a null written by writeToParcel comes back as null
     * instead of failing.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
	)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(backgroundColor)
        parcel.writeString(borderColor)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelBillAlarmBox> {
        override fun createFromParcel(parcel: Parcel): NavModelBillAlarmBox {
            return NavModelBillAlarmBox(parcel)
        }

        override fun newArray(size: Int): Array<NavModelBillAlarmBox?> {
            return arrayOfNulls(size)
        }
    }
}
