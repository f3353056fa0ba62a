/*
 * Holds the identifiers and display fields of a telecabin voucher so they can pass between Android
 * components as a Parcelable. writeToParcel writes six strings and then the int type, and CREATOR
 * reads them back in that same order.
 */
package com.prisalin.navigation.model.namakAbroud.telecabin

import android.os.Parcel
import android.os.Parcelable

data class NavModelNamakAbroudTelecabin(
    val uid: String,
    val businessId: String,
    val voucherId: String,
    val businessName: String,
    val voucherName: String,
    val icon: String,
    val type: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NavModelNamakAbroudTelecabin> {
        override fun createFromParcel(parcel: Parcel): NavModelNamakAbroudTelecabin {
            // Values must be read in the order they were written. The !! makes a null string in
            // the parcel throw a NullPointerException.
            return NavModelNamakAbroudTelecabin(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NavModelNamakAbroudTelecabin?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(businessId)
        parcel.writeString(voucherId)
        parcel.writeString(businessName)
        parcel.writeString(voucherName)
        parcel.writeString(icon)
        // The type goes last, so it is read only after all six strings.
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
