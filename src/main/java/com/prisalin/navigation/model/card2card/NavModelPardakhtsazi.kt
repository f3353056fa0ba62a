/*
 * Parcels two strings and a boolean in a fixed order, so that the object can pass between Android
 * components.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelPardakhtsazi(val refirectUrl: String?,
                                val isOptional: Boolean,
                                val externalRegisterDescription: String) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(refirectUrl)
        parcel.writeInt(if (isOptional) 1 else 0)
        parcel.writeString(externalRegisterDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelPardakhtsazi> {
        override fun createFromParcel(parcel: Parcel): NavModelPardakhtsazi {
            return NavModelPardakhtsazi(parcel)
        }

        override fun newArray(size: Int): Array<NavModelPardakhtsazi?> {
            return arrayOfNulls(size)
        }
    }
}
