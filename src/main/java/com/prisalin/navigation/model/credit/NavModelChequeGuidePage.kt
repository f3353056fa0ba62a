/*
 * Pairs a header string with the page body and parcels both. The body's fields are written
 * directly after the header instead of behind a separate presence marker.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeGuidePage constructor(
    val header: String,
    val main: NavModelChequeGuidePageMain
) : Parcelable {
    class Creator : Parcelable.Creator<NavModelChequeGuidePage> {
        override fun newArray(size: Int): Array<NavModelChequeGuidePage?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NavModelChequeGuidePage {
            // The body is read from the current parcel position, so it has to come straight after
            // the header, as writeToParcel puts it, and it can never be null.
            return NavModelChequeGuidePage(parcel.readString()!!, NavModelChequeGuidePageMain.CREATOR.createFromParcel(parcel))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelChequeGuidePage> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(header)
        main.writeToParcel(out, flags)
    }
}
