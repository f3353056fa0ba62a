/*
 * Parcels the data for a new-donation bottom sheet: name, default amount, recommended amounts,
 * colors, supported types, image and amount limits. Each list is written as its size followed by
 * that many entries. Recommendations are written and read by NavModelDonationRecommendation's own
 * writer and CREATOR, so both classes share one layout. The nested Creator reads every field back
 * in the order it was written.
 */
package com.prisalin.navigation.model.charity

import android.os.Parcel
import android.os.Parcelable

data class NavModelCharityNewDonationBottomSheet(
    val name: String,
    val defaultValue: Int,
    val recomendations: List<NavModelDonationRecommendation>,
    val description: String,
    val businessId: String,
    val colors: List<Int>,
    val supportedTypes: List<Int>,
    val imageUrl: String,
    val minAmount: Int,
    val maxAmount: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(defaultValue)
        dest.writeInt(recomendations.size)
        // Each recommendation writes two ints, its amount and its selected flag, and the Creator
        // reads those two ints back for every element.
        recomendations.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(description)
        dest.writeString(businessId)
        // The size comes before the entries so the reader knows how many ints to take; for
        // example, colors [a, b] are written as 2, a, b.
        dest.writeInt(colors.size)
        colors.forEach { dest.writeInt(it) }
        dest.writeInt(supportedTypes.size)
        supportedTypes.forEach { dest.writeInt(it) }
        dest.writeString(imageUrl)
        dest.writeInt(minAmount)
        dest.writeInt(maxAmount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCharityNewDonationBottomSheet> = Creator()
    }

    class Creator : Parcelable.Creator<NavModelCharityNewDonationBottomSheet> {
        override fun createFromParcel(parcel: Parcel): NavModelCharityNewDonationBottomSheet {
            return NavModelCharityNewDonationBottomSheet(
                name = parcel.readString()!!,
                defaultValue = parcel.readInt(),
                recomendations = List(parcel.readInt()) {
                    // List runs this once for each entry counted by the int read just before it,
                    // so a count of 3 reads three recommendations, one pair of ints each.
                    NavModelDonationRecommendation.CREATOR.createFromParcel(parcel)
                },
                description = parcel.readString()!!,
                businessId = parcel.readString()!!,
                colors = List(parcel.readInt()) { parcel.readInt() },
                supportedTypes = List(parcel.readInt()) { parcel.readInt() },
                imageUrl = parcel.readString()!!,
                minAmount = parcel.readInt(),
                maxAmount = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NavModelCharityNewDonationBottomSheet?> {
            return arrayOfNulls(size)
        }
    }

}
