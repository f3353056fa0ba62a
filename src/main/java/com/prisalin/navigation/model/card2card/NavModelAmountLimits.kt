/*
 * Carries a minimum and a maximum amount as a Parcelable made of two ints.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelAmountLimits(val minAmount: Int, val maxAmount: Int) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The minimum is written first and read first; nothing here checks that minAmount is at
        // most maxAmount.
        out.writeInt(minAmount)
        out.writeInt(maxAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelAmountLimits> = Creator()
    }

    class Creator : Parcelable.Creator<NavModelAmountLimits> {
        override fun createFromParcel(parcel: Parcel): NavModelAmountLimits {
            // The first int read becomes minAmount and the second becomes maxAmount.
            return NavModelAmountLimits(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NavModelAmountLimits?> {
            return arrayOfNulls(size)
        }
    }
}
