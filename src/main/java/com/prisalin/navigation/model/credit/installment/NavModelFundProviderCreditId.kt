/*
 * Pairs a fund provider code with a credit id and sends them through a Parcel as an int followed
 * by a string.
 */
package com.prisalin.navigation.model.credit.installment

import android.os.Parcel
import android.os.Parcelable

data class NavModelFundProviderCreditId(
    val fundProviderCode: Int,
    val creditId: String
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(fundProviderCode)
            writeString(creditId)
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelFundProviderCreditId> {
        /**
         * Arguments are positional, so the int must be read before the string, matching
         * writeToParcel; a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel): NavModelFundProviderCreditId {
            return NavModelFundProviderCreditId(
                parcel.readInt(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<NavModelFundProviderCreditId?> = arrayOfNulls(size)
    }
}
