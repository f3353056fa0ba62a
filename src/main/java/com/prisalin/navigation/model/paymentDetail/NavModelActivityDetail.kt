/*
 * Holds a titled value and a copyable flag as a Parcelable, written and read field by field in the
 * order title, flag, value. NavModelPaymentDetail stores a list of these inline in its own parcel.
 */
package com.prisalin.navigation.model.paymentDetail

import android.os.Parcel
import android.os.Parcelable

data class NavModelActivityDetail(
    val title: String,
    val copyable: Boolean,
    val value: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The boolean is written as the int 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if (copyable) 1 else 0)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelActivityDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelActivityDetail {
            return NavModelActivityDetail(
                parcel.readString()!!,
                parcel.readInt() != 0,
                value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelActivityDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelActivityDetail> = Creator()
    }
}
