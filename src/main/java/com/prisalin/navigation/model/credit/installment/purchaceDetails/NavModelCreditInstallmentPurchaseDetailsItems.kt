/*
 * Moves a titled list of detail entries through an Android Parcel by hand. writeToParcel writes
 * the title, then the entry count, then each entry's fields inline, and createFromParcel reads
 * that same sequence back, so the two methods must change together.
 */
package com.prisalin.navigation.model.credit.installment.purchaceDetails

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditInstallmentPurchaseDetailsItems(
    val title: String,
    val itemDetails: List<NavModelCreditInstallmentPurchaseDetailsItemDetails>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The count tells the reader how many entries follow, so two entries are written as title,
        // 2, entry, entry; an empty list writes 0 and reads none.
        parcel.writeInt(itemDetails.size)
        itemDetails.forEach {
            it.writeToParcel(parcel, flags)
        }
    }


    companion object CREATOR : Parcelable.Creator<NavModelCreditInstallmentPurchaseDetailsItems> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditInstallmentPurchaseDetailsItems {
            // The !! throws if the title slot holds null.
            val title = parcel.readString()!!
            val size = parcel.readInt()
            val itemDetails = ArrayList<NavModelCreditInstallmentPurchaseDetailsItemDetails>(size)
            for (i in 0 until size)
                itemDetails.add(
                    NavModelCreditInstallmentPurchaseDetailsItemDetails.CREATOR.createFromParcel(
                        parcel
                    )
                )

            return NavModelCreditInstallmentPurchaseDetailsItems(
                title = title,
                itemDetails = itemDetails
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditInstallmentPurchaseDetailsItems?> {
            return arrayOfNulls(size)
        }
    }
}
