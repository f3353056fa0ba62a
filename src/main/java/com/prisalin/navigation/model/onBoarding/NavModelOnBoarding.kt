/*
 * Carries an image URL, title and description as a Parcelable. writeToParcel stores the three
 * strings in a fixed order, and the nested Creator, exposed as CREATOR, reads them back in that
 * same order.
 */
package com.prisalin.navigation.model.onBoarding

import android.os.Parcel
import android.os.Parcelable

data class NavModelOnBoarding(
    val imageUrl: String,
    val title: String,
    val description: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelOnBoarding> {
        override fun createFromParcel(parcel: Parcel): NavModelOnBoarding {
            // Each read is asserted non-null, so a null string in the parcel throws instead of
            // producing a model.
            return NavModelOnBoarding(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NavModelOnBoarding?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelOnBoarding> = Creator()
    }
}
