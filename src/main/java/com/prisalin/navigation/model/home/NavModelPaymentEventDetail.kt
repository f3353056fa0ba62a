/*
 * Wraps two optional event strings as a Parcelable. Both fields default to null.
 */
package com.prisalin.navigation.model.home

import android.os.Parcel
import android.os.Parcelable

data class NavModelPaymentEventDetail(val successEvent: String? = null, val failureEvent: String? = null) : Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelPaymentEventDetail> {
            // A null written by writeString comes back as null from readString, so absent events
            // survive the round trip.
            override fun createFromParcel(p: Parcel) = NavModelPaymentEventDetail(
                    p.readString(),
                    p.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<NavModelPaymentEventDetail>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(successEvent)
        dest.writeString(failureEvent)
    }
}
