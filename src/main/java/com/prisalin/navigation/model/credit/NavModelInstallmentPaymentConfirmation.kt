/*
 * Carries the details shown to confirm one installment payment, moving them through a Parcel in a
 * fixed order that CREATOR repeats on read. The order is three strings, then amount, date, color
 * and two long amounts.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentPaymentConfirmation(
    val contractId: String,
    val imageId: String,
    val title: String,
    val amount: Int,
    val date: Long,
    val color: Int,
    val netAmount: Long,
    val penaltyAmount: Long
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contractId)
        out.writeString(imageId)
        out.writeString(title)
        // amount is an Int while date, netAmount and penaltyAmount are Longs, so the reader must
        // use readInt or readLong at the same slots. Swapping a width would shift every later
        // field.
        out.writeInt(amount)
        out.writeLong(date)
        out.writeInt(color)
        out.writeLong(netAmount)
        out.writeLong(penaltyAmount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelInstallmentPaymentConfirmation> =
            object : Parcelable.Creator<NavModelInstallmentPaymentConfirmation> {
                override fun createFromParcel(source: Parcel): NavModelInstallmentPaymentConfirmation {
                    return NavModelInstallmentPaymentConfirmation(
                        contractId = source.readString()!!,
                        imageId = source.readString()!!,
                        title = source.readString()!!,
                        amount = source.readInt(),
                        date = source.readLong(),
                        color = source.readInt(),
                        netAmount = source.readLong(),
                        penaltyAmount = source.readLong()
                    )
                }

                override fun newArray(size: Int): Array<NavModelInstallmentPaymentConfirmation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
