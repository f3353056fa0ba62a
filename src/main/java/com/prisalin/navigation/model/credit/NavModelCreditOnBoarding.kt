/*
 * Holds an image URL, a title and a description and parcels them as three strings in a fixed
 * order, which the Parcel constructor reads back through CREATOR.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditOnBoarding(
    val imageUrl: String,
    val title: String,
    val description: String
) : Parcelable {
    /**
     * Each read uses !!, so a null string at any position throws instead of building the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditOnBoarding> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditOnBoarding {
            return NavModelCreditOnBoarding(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCreditOnBoarding?> {
            return arrayOfNulls(size)
        }
    }
}
