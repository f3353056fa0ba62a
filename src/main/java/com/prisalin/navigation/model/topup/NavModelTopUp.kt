/*
 * Wraps an optional TopUpConfirmParams so it can be passed as a Parcelable. An int flag of 0 or 1
 * is written before the value, and the creator reads that flag to decide whether a
 * TopUpConfirmParams follows.
 */
package com.prisalin.navigation.model.topup

import android.os.Parcel
import android.os.Parcelable

import com.prisalin.navigation.model.bill.TopUpConfirmParams

data class NavModelTopUp(
    val defaultTopUp: TopUpConfirmParams? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the optional value
        if (defaultTopUp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested value is written with its own writeToParcel and no class header, so it
            // must be read back through TopUpConfirmParams.CREATOR.
            defaultTopUp.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTopUp> {
        override fun createFromParcel(parcel: Parcel): NavModelTopUp {
            // A flag of 0 means nothing else was written, so no further values are read.
            return NavModelTopUp(
                if (parcel.readInt() == 0) null else TopUpConfirmParams.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelTopUp?> {
            return arrayOfNulls(size)
        }
    }
}
