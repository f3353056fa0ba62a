/*
 * Holds four business and voucher strings and moves them through a Parcel, writing and reading
 * them in the same fixed order.
 */
package com.prisalin.navigation.model.namakAbroud.sledge

import android.os.Parcel
import android.os.Parcelable

data class NavModelNamakAbroudSledge(
    val businessId : String,
    val voucherId : String,
    val businessName : String,
    val businessImage : String,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessId)
        parcel.writeString(voucherId)
        parcel.writeString(businessName)
        parcel.writeString(businessImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelNamakAbroudSledge> {
        override fun createFromParcel(parcel: Parcel): NavModelNamakAbroudSledge {
            // Each readString is forced with !!, so a null string fails here with a
            // NullPointerException instead of building a partly filled object.
            return NavModelNamakAbroudSledge(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<NavModelNamakAbroudSledge?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelNamakAbroudSledge> = Creator()
    }

}
