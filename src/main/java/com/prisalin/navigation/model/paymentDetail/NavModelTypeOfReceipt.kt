/*
 * Wraps one optional message so it can be passed as a Parcelable, written and read as a single
 * string.
 */
package com.prisalin.navigation.model.paymentDetail

import android.os.Parcel
import android.os.Parcelable

data class NavModelTypeOfReceipt(
    val message: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTypeOfReceipt> {
        override fun createFromParcel(parcel: Parcel): NavModelTypeOfReceipt {
            // There is no !! here, so a null message written by writeToParcel comes back as null.
            return NavModelTypeOfReceipt(parcel.readString())
        }

        override fun newArray(size: Int): Array<NavModelTypeOfReceipt?> {
            return arrayOfNulls(size)
        }
    }
}
