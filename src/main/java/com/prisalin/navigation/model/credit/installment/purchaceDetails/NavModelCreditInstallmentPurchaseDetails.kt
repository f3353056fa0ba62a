/*
 * Writes a page title and its contract details into an Android Parcel, then rebuilds them by
 * reading the same fields in the same order. The order is the title, then the list length, then
 * each element through the contract-details type's own writeToParcel and CREATOR.
 */
package com.prisalin.navigation.model.credit.installment.purchaceDetails

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditInstallmentPurchaseDetails(
    var pageTitle : String,
    var contractDetails: List<NavModelCreditInstallmentPurchaseDetailsContractDetails>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditInstallmentPurchaseDetails> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditInstallmentPurchaseDetails {
                val pageTitle = parcel.readString()!!
                // The count controls the loop. With 2 written, two contract-detail records are
                // read back to back; with 0, the list stays empty.
                val size = parcel.readInt()
                val contractDetails = ArrayList<NavModelCreditInstallmentPurchaseDetailsContractDetails>(size)
                repeat(size) {
                    contractDetails.add(NavModelCreditInstallmentPurchaseDetailsContractDetails.CREATOR.createFromParcel(parcel))
                }
                return NavModelCreditInstallmentPurchaseDetails(
                    pageTitle,
                    contractDetails
                )
            }

            override fun newArray(size: Int): Array<NavModelCreditInstallmentPurchaseDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must mirror createFromParcel exactly, because a Parcel stores no field
     * names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageTitle)
        // Element count followed by each element, without per-item null markers
        parcel.writeInt(contractDetails.size)
        for (details in contractDetails) {
            details.writeToParcel(parcel, flags)
        }
    }
}
