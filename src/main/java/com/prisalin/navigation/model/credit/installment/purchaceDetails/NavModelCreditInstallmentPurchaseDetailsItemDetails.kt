/*
 * Serializes one item's detail record into a Parcel and restores it in matching order. That order
 * is two strings, three text values, a counted list of extra text values, the parent title, and
 * finally the expanded flag. Nested text values go through their own writeToParcel and CREATOR, so
 * this class only fixes the sequence and the boolean encoding.
 */
package com.prisalin.navigation.model.credit.installment.purchaceDetails

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditInstallmentPurchaseDetailsItemDetails(
    val icon: String,
    val trackingCode: String,
    val title: NavModelCreditInstallmentPurchaseDetailsTextValue,
    val date: NavModelCreditInstallmentPurchaseDetailsTextValue,
    val orderId: NavModelCreditInstallmentPurchaseDetailsTextValue,
    val moreDetails: List<NavModelCreditInstallmentPurchaseDetailsTextValue>,
    val parentTitle: String,
    val isExpanded: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditInstallmentPurchaseDetailsItemDetails> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditInstallmentPurchaseDetailsItemDetails {
                val icon = parcel.readString()!!
                val trackingCode = parcel.readString()!!
                val textValueCreator = NavModelCreditInstallmentPurchaseDetailsTextValue.CREATOR
                val title = textValueCreator.createFromParcel(parcel)
                val date = textValueCreator.createFromParcel(parcel)
                val orderId = textValueCreator.createFromParcel(parcel)
                // The count read here equals moreDetails.size at write time. A count of 3 makes
                // three text-value reads before parentTitle is reached.
                val size = parcel.readInt()
                val moreDetails = ArrayList<NavModelCreditInstallmentPurchaseDetailsTextValue>(size)
                repeat(size) {
                    moreDetails.add(NavModelCreditInstallmentPurchaseDetailsTextValue.CREATOR.createFromParcel(parcel))
                }
                val parentTitle = parcel.readString()!!
                // Kotlin evaluates constructor arguments left to right, and only the last one
                // reads the parcel, so the flag int is read after parentTitle, as writeToParcel
                // expects.
                return NavModelCreditInstallmentPurchaseDetailsItemDetails(
                    icon,
                    trackingCode,
                    title,
                    date,
                    orderId,
                    moreDetails,
                    parentTitle,
                    parcel.readInt() != 0
                )
            }

            // Supplies an array of nulls of the requested size for the caller to fill.
            override fun newArray(size: Int): Array<NavModelCreditInstallmentPurchaseDetailsItemDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(trackingCode)
        title.writeToParcel(parcel, flags)
        date.writeToParcel(parcel, flags)
        orderId.writeToParcel(parcel, flags)
        // Element count followed by each element, without per-item null markers
        parcel.writeInt(moreDetails.size)
        for (value in moreDetails) {
            value.writeToParcel(parcel, flags)
        }
        parcel.writeString(parentTitle)
        // The flag is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isExpanded) 1 else 0)
    }
}
