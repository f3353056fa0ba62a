/*
 * Parcels the title, description and keyword list for a support dialog, writing and reading the
 * fields in the same order.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditScoringSupportDialog(
    val title: String,
    val description: String,
    val keywords: List<String>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        // writeStringList stores a length and then each string, and createStringArrayList reads
        // them into a new ArrayList, so an empty keyword list comes back empty rather than null.
        out.writeStringList(keywords)
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditScoringSupportDialog> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditScoringSupportDialog {
            return NavModelCreditScoringSupportDialog(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditScoringSupportDialog?> {
            return arrayOfNulls(size)
        }
    }
}
