/*
 * Holds the title, image id, description and help URL of a verification error so they can pass
 * through a Parcel, with CREATOR reading the four strings back in the order writeToParcel writes
 * them.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelVerificationError(
    val title: String,
    val imageId: String,
    val description: String,
    val helpUrl: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageId)
        parcel.writeString(description)
        parcel.writeString(helpUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelVerificationError> {
        override fun createFromParcel(parcel: Parcel): NavModelVerificationError {
            // Each read is cast to a non-null String, so a null at any of these positions makes
            // the cast throw instead of building the object.
            return NavModelVerificationError(
                title = parcel.readString() as String,
                imageId = parcel.readString() as String,
                description = parcel.readString() as String,
                helpUrl = parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<NavModelVerificationError?> {
            return arrayOfNulls(size)
        }
    }
}
