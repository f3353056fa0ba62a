/*
 * Holds a numeric type and a payment URL and makes them Parcelable. The int is written before the
 * string and read back in that order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class NavModelConfigBill(
        val type: Int,
        val payUrl: String
) : Parcelable {
    /**
     * payUrl is read with !!, so a parcel holding null for it throws instead of building the
     * object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!
	)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(payUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelConfigBill> {
        override fun createFromParcel(parcel: Parcel): NavModelConfigBill {
            return NavModelConfigBill(parcel)
        }

        override fun newArray(size: Int): Array<NavModelConfigBill?> {
            return arrayOfNulls(size)
        }
    }
}
