/*
 * Carries a banner's description, image id and title as a Parcelable; any of the three may be
 * null.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelBannerRepeatTransAction(
    val description: String?,
    val imageId: String?,
    val title: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null, so missing values survive the round trip as null.
        out.writeString(description)
        out.writeString(imageId)
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelBannerRepeatTransAction> = Creator()
    }

    class Creator : Parcelable.Creator<NavModelBannerRepeatTransAction> {
        override fun createFromParcel(parcel: Parcel): NavModelBannerRepeatTransAction {
            // Reads the values in the order they were written: description, imageId, title.
            return NavModelBannerRepeatTransAction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NavModelBannerRepeatTransAction?> {
            return arrayOfNulls(size)
        }
    }
}
