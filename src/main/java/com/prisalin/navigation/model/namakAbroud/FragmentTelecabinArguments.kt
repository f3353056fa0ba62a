/*
 * Carries the telecabin fragment's navigation arguments across a Parcel using a hand-written
 * Parcelable. `writeToParcel` writes the fields in declaration order, and the private constructor
 * reads them back in that same order. Any added, removed or reordered field must change both sides
 * identically, or values will shift into the wrong properties.
 */
package com.prisalin.navigation.model.namakAbroud

import android.os.Parcel
import android.os.Parcelable

data class FragmentTelecabinArguments(
    val uid: String?,
    val businessId: String,
    val voucherId: String,
    val businessName: String,
    val voucherName: String,
    val phoneNumber: String?,
    val reloadViewModel: Boolean,
    val icon: String,
    val tacUrl:String?,
    val name:String?,
    val lastName:String?
) : Parcelable {
    /**
     * The non-null String properties use `!!`, so a parcel holding null at one of those positions
     * throws a NullPointerException here. The nullable ones are read as they are.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(businessId)
        parcel.writeString(voucherId)
        parcel.writeString(businessName)
        parcel.writeString(voucherName)
        parcel.writeString(phoneNumber)
        // The Boolean travels as an int; on reading, any nonzero value becomes true.
        parcel.writeInt(if (reloadViewModel) 1 else 0)
        parcel.writeString(icon)
        parcel.writeString(tacUrl)
        parcel.writeString(name)
        parcel.writeString(lastName)
    }

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static `CREATOR` field. `newArray` returns an array of
     * the given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<FragmentTelecabinArguments> {
        override fun createFromParcel(parcel: Parcel): FragmentTelecabinArguments {
            return FragmentTelecabinArguments(parcel)
        }

        override fun newArray(size: Int): Array<FragmentTelecabinArguments?> {
            return arrayOfNulls(size)
        }
    }
}
