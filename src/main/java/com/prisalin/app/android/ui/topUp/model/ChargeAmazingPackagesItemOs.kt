/*
 * Holds three strings and writes them to an Android Parcel in the order imageId, leftValue,
 * rightValue, which the Parcel constructor reads back in the same order. The CREATOR companion
 * rebuilds single items and arrays from a Parcel.
 */
package com.prisalin.app.android.ui.topUp.model

import android.os.Parcel
import android.os.Parcelable

data class ChargeAmazingPackagesItemOs(
        val imageId: String,
        val leftValue: String,
        val rightValue: String
) : Parcelable {
    /**
     * Each readString result is forced non-null, so a null at any of the three slots throws
     * NullPointerException instead of producing an item.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(leftValue)
        parcel.writeString(rightValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChargeAmazingPackagesItemOs> {
        override fun createFromParcel(parcel: Parcel): ChargeAmazingPackagesItemOs {
            return ChargeAmazingPackagesItemOs(parcel)
        }

        override fun newArray(size: Int): Array<ChargeAmazingPackagesItemOs?> {
            return arrayOfNulls(size)
        }
    }
}
