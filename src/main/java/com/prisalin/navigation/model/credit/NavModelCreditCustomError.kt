/*
 * Parcels an error screen's title, image id and first description as three strings in that order.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

class NavModelCreditCustomError(
        val title: String,
        val imageId: String,
        val firstDesc: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(title)
            writeString(imageId)
            writeString(firstDesc)
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditCustomError> {
        /**
         * Reads the three strings in write order; a null string in the parcel makes the !! throw
         * NullPointerException, and swapping any two reads would silently mix up the fields.
         */
        override fun createFromParcel(parcel: Parcel): NavModelCreditCustomError {
            return NavModelCreditCustomError(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditCustomError?> {
            return arrayOfNulls(size)
        }
    }
}
