/*
 * Holds the four texts a digital sign success dialog shows: title, status text, image id and
 * description. It passes between components as a Parcel. All four are strings, written and read
 * back in the same fixed order.
 */
package com.prisalin.navigation.model.digitalSign

import android.os.Parcel
import android.os.Parcelable

data class NavModelDialogSuccessDigitalSign(val title: String,
                                            val statusText: String,
                                            val imageId: String,
                                            val description: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the only layout of the parcel; createFromParcel below depends
     * on it field by field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(statusText)
        out.writeString(imageId)
        out.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelDialogSuccessDigitalSign> = object : Parcelable.Creator<NavModelDialogSuccessDigitalSign> {
            override fun createFromParcel(parcel: Parcel): NavModelDialogSuccessDigitalSign {
                // The four readString calls fill title, statusText, imageId and description in
                // order, so swapping constructor parameters would silently swap their values.
                return NavModelDialogSuccessDigitalSign(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<NavModelDialogSuccessDigitalSign?> {
                return arrayOfNulls(size)
            }
        }
    }
}
