/*
 * Carries a message, a color int, a tacUrl and a wallet title through a Parcel. writeToParcel
 * writes a string, an int, a string and a string, and createFromParcel reads them back in exactly
 * that sequence. The two methods must therefore change together.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditActivationResult(
    val message: String,
    val color: Int,
    val tacUrl: String,
    val walletTitle: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(message)
        out.writeInt(color)
        out.writeString(tacUrl)
        out.writeString(walletTitle)
    }


    companion object CREATOR : Parcelable.Creator<NavModelCreditActivationResult> {
        /**
         * Each readString is forced non-null, which matches the non-null properties written by
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): NavModelCreditActivationResult {
            return NavModelCreditActivationResult(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditActivationResult?> {
            return arrayOfNulls(size)
        }
    }
}
