/*
 * Parcels the title, header and description of a warning dialog as three strings, written and read
 * in the same order.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditScoringWarningDialog(
    val title: String,
    val header: String,
    val description: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(header)
        out.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditScoringWarningDialog> {
        /**
         * Each readString()!! throws NullPointerException if it reads a null, which writeToParcel
         * cannot produce because all three fields are non-null.
         */
        override fun createFromParcel(parcel: Parcel): NavModelCreditScoringWarningDialog {
            return NavModelCreditScoringWarningDialog(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditScoringWarningDialog?> {
            return arrayOfNulls(size)
        }
    }
}
