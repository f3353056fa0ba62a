/*
 * Holds one activity detail value and whether it can be copied, and moves it through a Parcel.
 * Fields are written and read in the same order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class ActivityDetailDomain(
    val copyable: Boolean,
    val value: String
) : Parcelable {
    /**
     * Reads copyable as an int flag first, then value. A null string in the parcel makes the !!
     * throw here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (copyable) 1 else 0)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityDetailDomain> {
        override fun createFromParcel(parcel: Parcel): ActivityDetailDomain {
            return ActivityDetailDomain(parcel)
        }

        override fun newArray(size: Int): Array<ActivityDetailDomain?> {
            return arrayOfNulls(size)
        }
    }


}
