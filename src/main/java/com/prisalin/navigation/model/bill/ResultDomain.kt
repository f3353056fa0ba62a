/*
 * Holds a parcelable title, message and integer status, written and read back in the same fixed
 * order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class ResultDomain(
    val title: String,
    val message: String,
    val status: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResultDomain> {
            override fun createFromParcel(parcel: Parcel): ResultDomain {
                return ResultDomain(parcel)
            }

            override fun newArray(size: Int): Array<ResultDomain?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Throws NullPointerException if either string was written as null, since both are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }
}
