/*
 * Pairs an optional title and description and makes them Parcelable. The two strings are written
 * and read in the same order, so each lands back in its own property.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class NavModelBillWarning(
        val title: String?,
        val description: String?
) : Parcelable {
    /**
     * Both slots are nullable strings, so swapping these reads would silently exchange title and
     * description.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
	)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelBillWarning> {
        override fun createFromParcel(parcel: Parcel): NavModelBillWarning {
            return NavModelBillWarning(parcel)
        }

        override fun newArray(size: Int): Array<NavModelBillWarning?> {
            return arrayOfNulls(size)
        }
    }
}
