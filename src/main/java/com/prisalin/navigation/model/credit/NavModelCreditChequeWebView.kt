/*
 * Parcels a web view target, a URL string plus a flag for the navigate button, in that order.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditChequeWebView(
        val url: String,
        val isNavigateButtonVisible: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(url)
            // The flag goes as an int, 1 for true and 0 for false; createFromParcel treats any
            // nonzero value as true.
            writeInt(if (isNavigateButtonVisible) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditChequeWebView> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditChequeWebView = NavModelCreditChequeWebView(
                parcel.readString()!!,
                parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<NavModelCreditChequeWebView?> = arrayOfNulls(size)
    }
}
