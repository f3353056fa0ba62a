/*
 * Holds the header data for an installment contract as a Parcelable: the fund provider, three
 * title and value label pairs, an expiry flag, the credit amount, and a list of optional items.
 * writeToParcel writes the fields one after another, and CREATOR reads them back in the same
 * sequence, so both sides must list the fields in matching order. The optional items are written
 * as a count followed by each item's own parcel data, and each item is both written and read
 * through that item type's own methods.
 */
package com.prisalin.navigation.model.credit.installment.contract

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.navigation.model.credit.installment.NavModelInstallmentHeaderOptionalItem

data class NavModelResponseInstallmentHeader(
    val fundProviderCode: Int,
    val fundProviderName: String,
    val leftLabelTitle: String,
    val leftLabelValue: String,
    val rightLabelTitle: String,
    val rightLabelValue: String,
    val creditAmountTitle: String,
    val isExpired: Boolean,
    val creditAmount: String,
    val optionalItems: List<NavModelInstallmentHeaderOptionalItem>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelResponseInstallmentHeader> = object :
            Parcelable.Creator<NavModelResponseInstallmentHeader> {
            override fun createFromParcel(parcel: Parcel): NavModelResponseInstallmentHeader =
                NavModelResponseInstallmentHeader(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    List(parcel.readInt()) { NavModelInstallmentHeaderOptionalItem.CREATOR.createFromParcel(parcel) }
                )

            override fun newArray(size: Int): Array<NavModelResponseInstallmentHeader?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fundProviderCode)
        parcel.writeString(fundProviderName)
        parcel.writeString(leftLabelTitle)
        parcel.writeString(leftLabelValue)
        parcel.writeString(rightLabelTitle)
        parcel.writeString(rightLabelValue)
        parcel.writeString(creditAmountTitle)
        parcel.writeInt(if (isExpired) 1 else 0)
        parcel.writeString(creditAmount)
        // The size comes first so the reader knows how many item records follow. An empty list
        // writes only the 0.
        parcel.writeInt(optionalItems.size)
        optionalItems.forEach { it.writeToParcel(parcel, flags) }
    }
}
