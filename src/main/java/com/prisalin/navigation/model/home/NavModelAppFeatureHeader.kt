/*
 * Carries six optional display strings for a feature header and moves them through an Android
 * Parcel, writing and reading them as plain strings in one fixed order.
 */
package com.prisalin.navigation.model.home

import android.os.Parcel
import android.os.Parcelable

data class NavModelAppFeatureHeader constructor(
        var title: String?,
        var imageId: String?,
        var textColor: String?,
        var backgroundColor: String?,
        var supportContactNumber: String?,
        var supportImageId: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<NavModelAppFeatureHeader> {
        /**
         * Reads the strings in the same order writeToParcel writes them, so reordering either side
         * silently swaps fields such as textColor and backgroundColor.
         */
        override fun createFromParcel(parcel: Parcel): NavModelAppFeatureHeader {
            return NavModelAppFeatureHeader(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<NavModelAppFeatureHeader?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageId)
        parcel.writeString(textColor)
        parcel.writeString(backgroundColor)
        parcel.writeString(supportContactNumber)
        parcel.writeString(supportImageId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
