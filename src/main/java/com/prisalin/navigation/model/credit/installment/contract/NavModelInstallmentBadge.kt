/*
 * Carries a badge's text and its two color strings between Android components by flattening them
 * into a Parcel and rebuilding them from it.
 */
package com.prisalin.navigation.model.credit.installment.contract

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentBadge(
    val text: String,
    val textColor: String,
    val backgroundColor: String
) : Parcelable {
    /**
     * Reads the three strings back in the order writeToParcel writes them. A null read throws
     * here, but writeToParcel never writes one because every field is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(textColor)
        out.writeString(backgroundColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelInstallmentBadge> {
        override fun createFromParcel(parcel: Parcel): NavModelInstallmentBadge {
            return NavModelInstallmentBadge(parcel)
        }

        override fun newArray(size: Int): Array<NavModelInstallmentBadge?> {
            return arrayOfNulls(size)
        }
    }

}
