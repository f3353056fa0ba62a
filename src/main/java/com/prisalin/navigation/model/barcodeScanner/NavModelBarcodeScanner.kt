/*
 * Holds the isMyQrPage flag and parcels it as a single int.
 */
package com.prisalin.navigation.model.barcodeScanner

import android.os.Parcel
import android.os.Parcelable

data class NavModelBarcodeScanner(
    var isMyQrPage: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is written as 1 and false as 0, and createFromParcel treats any nonzero int as
        // true.
        parcel.writeInt(if (isMyQrPage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelBarcodeScanner> {
        override fun createFromParcel(parcel: Parcel): NavModelBarcodeScanner {
            return NavModelBarcodeScanner(
                parcel.readInt() != 0
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<NavModelBarcodeScanner?> {
            return arrayOfNulls(size)
        }
    }
}
