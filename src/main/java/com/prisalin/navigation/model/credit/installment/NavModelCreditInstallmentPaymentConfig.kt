/*
 * Carries an installment payment setup (amount limits, partial-payment flag, icon, colors and
 * display texts) between Android components through a Parcel. writeToParcel flattens the fields in
 * one fixed order, and the CREATOR reads them back in that same order, since a Parcel stores
 * values without field names. The colors list travels as a count followed by its ints.
 */
package com.prisalin.navigation.model.credit.installment

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditInstallmentPaymentConfig(
    val minAmount: Int,
    val maxAmount: Int,
    val payableAmount: Int,
    val partialPaymentEnabled: Boolean,
    val icon: String,
    val colors: List<Int>,
    val title: String,
    val descriptionTitle: String,
    val descriptionBody: String,
    val hintMessage: String,
    val contractTrackingCode: String,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(minAmount)
        out.writeInt(maxAmount)
        out.writeInt(payableAmount)
        // The Parcel gets 1 for true and 0 for false; createFromParcel reads any nonzero int as
        // true.
        out.writeInt(if (partialPaymentEnabled) 1 else 0)
        out.writeString(icon)
        // The count tells the reader how many ints follow; for example, two colors write 2 and
        // then both values.
        out.writeInt(colors.size)
        colors.forEach {
            out.writeInt(it)
        }
        out.writeString(title)
        out.writeString(descriptionTitle)
        out.writeString(descriptionBody)
        out.writeString(hintMessage)
        out.writeString(contractTrackingCode)
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditInstallmentPaymentConfig> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditInstallmentPaymentConfig {
            // Reads must mirror the write order exactly: swapping two Int reads would silently put
            // minAmount into maxAmount and so on.
            val minAmount = parcel.readInt()
            val maxAmount = parcel.readInt()
            val payableAmount = parcel.readInt()
            val partialPaymentEnabled = parcel.readInt() != 0
            val icon = parcel.readString()
            val colorsSize = parcel.readInt()
            // Capacity is set from the count; a count of 0 gives an empty list and no further
            // reads.
            val colors = ArrayList<Int>(colorsSize).apply {
                repeat(colorsSize) {
                    val item = parcel.readInt()
                    add(item)
                }
            }
            val title = parcel.readString()
            val descriptionTitle = parcel.readString()
            val descriptionBody = parcel.readString()
            val hintMessage = parcel.readString()
            val contractTrackingCode = parcel.readString()
            // Each !! throws NullPointerException if a string came back null, such as when the
            // Parcel was written by a different layout.
            return NavModelCreditInstallmentPaymentConfig(
                minAmount = minAmount,
                maxAmount = maxAmount,
                payableAmount = payableAmount,
                partialPaymentEnabled = partialPaymentEnabled,
                icon = icon!!,
                colors = colors,
                title = title!!,
                descriptionTitle = descriptionTitle!!,
                descriptionBody = descriptionBody!!,
                hintMessage = hintMessage!!,
                contractTrackingCode = contractTrackingCode!!,
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditInstallmentPaymentConfig?> = arrayOfNulls(size)
    }
}
