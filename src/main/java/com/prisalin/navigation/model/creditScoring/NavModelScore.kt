/*
 * Holds a title and value string pair and flattens it to an Android Parcel so it can be rebuilt
 * field by field.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelScore(
    val title: String,
    val value: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(this.title)
        out.writeString(this.value)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<NavModelScore> {
        /**
         * Reads the two strings in the order writeToParcel wrote them, and a null string throws at
         * the !! instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel): NavModelScore {
            return NavModelScore(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelScore?> { return arrayOfNulls(size) }
    }
}
