/*
 * Sends a title, a description, an image URL and an optional item list through a Parcel. The
 * constructor reads the fields in the order writeToParcel writes them and hands each item to its
 * own type's CREATOR, which matches the item's writeToParcel.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditScoringOnBoarding(
    val title: String,
    val description: String,
    val imageUrl: String,
    val items: List<ItemsWalkThroughAmountsCreditScoring>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        // presence flag, then item count, then the items
        parcel.readInt().takeIf { it != 0 }?.let {
            // Read only when the flag was nonzero; a count of 0 yields an empty list rather than
            // null, so empty and absent stay distinct.
            val size = parcel.readInt()
            mutableListOf<ItemsWalkThroughAmountsCreditScoring>().apply {
                repeat(size) {
                    add(
                        ItemsWalkThroughAmountsCreditScoring.CREATOR.createFromParcel(parcel)
                    )
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        items?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditScoringOnBoarding> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditScoringOnBoarding {
                return NavModelCreditScoringOnBoarding(parcel)
            }

            override fun newArray(size: Int): Array<NavModelCreditScoringOnBoarding?> {
                return arrayOfNulls(size)
            }
        }
    }
}
