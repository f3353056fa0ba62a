/*
 * Carries a text together with its text color and background color as a Parcelable. writeToParcel
 * writes the string and then the two ints, and the CREATOR reads them back in that same order.
 */
package com.prisalin.navigation.model.paymentDetail

import android.os.Parcel
import android.os.Parcelable

data class NavModelTransactionDetailsTopDescription(
    val text: String,
    val textColor: Int,
    val backgroundColor: Int
):Parcelable{
    companion object CREATOR : Parcelable.Creator<NavModelTransactionDetailsTopDescription> {
        override fun createFromParcel(parcel: Parcel): NavModelTransactionDetailsTopDescription {
            // Reads must follow the write order: text, then textColor, then backgroundColor. The
            // !! throws if the parcel holds a null string at this position.
            return NavModelTransactionDetailsTopDescription(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NavModelTransactionDetailsTopDescription?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(textColor)
        parcel.writeInt(backgroundColor)
    }
}
