/*
 * Flattens one contract's image id, merchant name, total amount, item list and page title into a
 * Parcel and restores it. The two text-value fields and every item are passed to their own types'
 * writeToParcel and CREATOR, so this class only fixes the order. createFromParcel reads exactly
 * what writeToParcel wrote, in the same sequence. The purchase-details parent calls it once per
 * element of its list.
 */
package com.prisalin.navigation.model.credit.installment.purchaceDetails

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditInstallmentPurchaseDetailsContractDetails(
    val imageId: String,
    val merchantName: NavModelCreditInstallmentPurchaseDetailsTextValue,
    val totalAmount: NavModelCreditInstallmentPurchaseDetailsTextValue,
    val items: List<NavModelCreditInstallmentPurchaseDetailsItems>,
    var pageTitle: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditInstallmentPurchaseDetailsContractDetails> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditInstallmentPurchaseDetailsContractDetails {
                val imageId = parcel.readString()!!
                // One creator instance is reused for both fields. merchantName must be read before
                // totalAmount, because both have the same layout and only their position tells
                // them apart.
                val textValueCreator = NavModelCreditInstallmentPurchaseDetailsTextValue.CREATOR
                val merchantName = textValueCreator.createFromParcel(parcel)
                val totalAmount = textValueCreator.createFromParcel(parcel)
                val size = parcel.readInt()
                val items = ArrayList<NavModelCreditInstallmentPurchaseDetailsItems>(size)
                repeat(size) {
                    items.add(NavModelCreditInstallmentPurchaseDetailsItems.CREATOR.createFromParcel(parcel))
                }
                // pageTitle is read last because writeToParcel writes it after the items, not next
                // to imageId.
                val pageTitle = parcel.readString()!!
                return NavModelCreditInstallmentPurchaseDetailsContractDetails(
                    imageId,
                    merchantName,
                    totalAmount,
                    items,
                    pageTitle
                )
            }

            override fun newArray(size: Int): Array<NavModelCreditInstallmentPurchaseDetailsContractDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero declares that no file descriptors are flattened.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        merchantName.writeToParcel(parcel, flags)
        totalAmount.writeToParcel(parcel, flags)
        // Element count followed by each element, without per-item null markers
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(pageTitle)
    }
}
