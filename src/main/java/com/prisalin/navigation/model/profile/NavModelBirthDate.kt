/*
 * Carries a birth date in two forms, a text value and a Long timestamp, as a Parcelable. It is
 * written and read as a string followed by a long.
 */
package com.prisalin.navigation.model.profile

import android.os.Parcel
import android.os.Parcelable

data class NavModelBirthDate(
    val jalaliBirthday: String,
    val timestampBirthDay: Long
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(jalaliBirthday)
        parcel.writeLong(timestampBirthDay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelBirthDate> {
        override fun createFromParcel(parcel: Parcel): NavModelBirthDate {
            // Reads the string before the long, matching writeToParcel. A null string makes the !!
            // throw.
            return NavModelBirthDate(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<NavModelBirthDate?> {
            return arrayOfNulls(size)
        }
    }
}
