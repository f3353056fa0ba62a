/*
 * Flattens a payment ticket into a Parcel and rebuilds it, here as the tail of a payment
 * confirmation's parcel. The write order is the tracking code, the color count, the colors, and
 * then three nullable strings, and CREATOR reads in exactly that order.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditScoringPaymentTicket(
    val trackingCode: String,
    val colors: List<Int>,
    val imageId: String?,
    val title: String?,
    val termsUrl: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(trackingCode)
        // The count prefix tells the reader how many ints follow, so for an empty list only 0 is
        // written and no colors are read.
        out.writeInt(colors.size)
        colors.forEach(out::writeInt)
        out.writeString(imageId)
        out.writeString(title)
        out.writeString(termsUrl)
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditScoringPaymentTicket> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditScoringPaymentTicket {
            val tackingCode = parcel.readString()!!
            val colorsSize = parcel.readInt()
            val colors = ArrayList<Int>(colorsSize).apply {
                repeat(colorsSize) {
                    add(parcel.readInt())
                }
            }
            // These three fields may be null, so the null result of readString is kept rather than
            // asserted.
            val imageId = parcel.readString()
            val title = parcel.readString()
            val termsUrl = parcel.readString()
            return NavModelCreditScoringPaymentTicket(tackingCode, colors, imageId, title, termsUrl)
        }

        override fun newArray(size: Int): Array<NavModelCreditScoringPaymentTicket?> {
            return arrayOfNulls(size)
        }
    }
}
