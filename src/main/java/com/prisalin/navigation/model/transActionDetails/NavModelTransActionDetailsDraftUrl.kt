/*
 * Holds a draft URL, description and detail URL as a Parcelable so they can be passed through a
 * Bundle or Intent.
 */
package com.prisalin.navigation.model.transActionDetails

import android.os.Parcel
import android.os.Parcelable

data class NavModelTransActionDetailsDraftUrl(
    val draftUrl: String,
    val description: String,
    val detailUrl: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelTransActionDetailsDraftUrl> {
            override fun createFromParcel(parcel: Parcel): NavModelTransActionDetailsDraftUrl {
                // Strings come back in the order draftUrl, description, detailUrl, matching
                // writeToParcel; since all three are strings, swapping the order on either side
                // would silently mix up the fields.
                return NavModelTransActionDetailsDraftUrl(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NavModelTransActionDetailsDraftUrl?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(draftUrl)
        parcel.writeString(description)
        parcel.writeString(detailUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
}
