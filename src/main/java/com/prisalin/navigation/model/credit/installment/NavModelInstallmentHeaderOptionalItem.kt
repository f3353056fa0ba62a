/*
 * Moves a title, payload and action type through a Parcel as three strings.
 */
package com.prisalin.navigation.model.credit.installment

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentHeaderOptionalItem(
    val title: String,
    val payload: String,
    val actionType: String,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(payload)
        out.writeString(actionType)
    }

    companion object CREATOR : Parcelable.Creator<NavModelInstallmentHeaderOptionalItem> {
        override fun createFromParcel(parcel: Parcel): NavModelInstallmentHeaderOptionalItem {
            // All three fields are Strings, so a read order that differs from writeToParcel would
            // swap values without any error; any null read throws NullPointerException.
            return NavModelInstallmentHeaderOptionalItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelInstallmentHeaderOptionalItem?> = arrayOfNulls(size)
    }
}
