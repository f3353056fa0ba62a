/*
 * Carries two optional Uris and a tag string as a Parcelable. writeToParcel writes uri, fileUri
 * and then tag, and createFromParcel reads them in that order, loading each Uri with this class's
 * class loader.
 */
package com.prisalin.navigation.model.profile

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class NavModelProfileImage(
    val uri: Uri?,
    val fileUri: Uri?,
    val tag: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Either Uri may be null and is then read back as null.
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(fileUri, flags)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelProfileImage> {
        override fun createFromParcel(parcel: Parcel): NavModelProfileImage {
            // The two Uri reads go by position, so swapping them would swap uri and fileUri. The
            // tag must be non-null or the !! throws.
            return NavModelProfileImage(
                parcel.readParcelable<Uri>(NavModelProfileImage::class.java.classLoader),
                parcel.readParcelable<Uri>(NavModelProfileImage::class.java.classLoader),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelProfileImage?> {
            return arrayOfNulls(size)
        }
    }

}
