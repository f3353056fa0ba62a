/*
 * Parcels a text and value pair of strings by writing text, then value, and reading them back in
 * that order.
 */
package com.prisalin.navigation.model.credit.installment.purchaceDetails

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditInstallmentPurchaseDetailsTextValue(
    val text: String,
    val value: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(value)
    }


    companion object CREATOR : Parcelable.Creator<NavModelCreditInstallmentPurchaseDetailsTextValue> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditInstallmentPurchaseDetailsTextValue {
            // The reads must follow the write order above: swapping them would silently exchange
            // text and value, and a null in either slot makes !! throw.
            return NavModelCreditInstallmentPurchaseDetailsTextValue(
                text = parcel.readString()!!,
                value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditInstallmentPurchaseDetailsTextValue?> {
            return arrayOfNulls(size)
        }
    }
}
