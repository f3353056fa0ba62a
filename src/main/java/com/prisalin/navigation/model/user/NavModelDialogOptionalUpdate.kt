/*
 * Describes an app-update dialog: whether an update exists, whether it is forced, store and image
 * URLs, a title and a message. It serializes to a Parcel as two ints followed by four strings, and
 * CREATOR reads them back in that order.
 */
package com.prisalin.navigation.model.user

import android.os.Parcel
import android.os.Parcelable

data class NavModelDialogOptionalUpdate(
    val updateAvailable: Boolean,
    val forceUpdate: Boolean,
    val storeUrl: String,
    val imageUrl: String,
    val title: String,
    val message: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelDialogOptionalUpdate> {
            override fun createFromParcel(parcel: Parcel): NavModelDialogOptionalUpdate {
                return NavModelDialogOptionalUpdate(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NavModelDialogOptionalUpdate?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (updateAvailable) 1 else 0)
        parcel.writeInt(if (forceUpdate) 1 else 0)
        parcel.writeString(storeUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }
}
