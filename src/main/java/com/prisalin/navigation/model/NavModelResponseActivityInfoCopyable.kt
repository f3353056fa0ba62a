/*
 * A Parcelable holding a copyable flag and a string value. The flag is stored as an int, followed
 * by the string.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class NavModelResponseActivityInfoCopyable(
    val copyable: Boolean,
    val value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // True is stored as 1 and false as 0. On read, any nonzero int gives true.
            writeInt(if (copyable) 1 else 0)
            writeString(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelResponseActivityInfoCopyable> {
        override fun createFromParcel(parcel: Parcel): NavModelResponseActivityInfoCopyable {
            // A null string read throws at !!.
            return NavModelResponseActivityInfoCopyable(parcel.readInt()!=0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NavModelResponseActivityInfoCopyable?> {
            return arrayOfNulls(size)
        }
    }
}
