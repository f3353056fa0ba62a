/*
 * Holds one label/value pair, either of which may be null, written as two strings and read back in
 * the same order.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelRepeatTransActionInfo(
        val label: String?,
        val value: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * NavModelRepeatTransAction writes these items back to back, so exactly two strings must be
     * written here or the next item is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(value)
    }

    companion object CREATOR:Parcelable.Creator<NavModelRepeatTransActionInfo>{
        override fun createFromParcel(parcel: Parcel): NavModelRepeatTransActionInfo {
            return NavModelRepeatTransActionInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<NavModelRepeatTransActionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
