/*
 * Parcels one recommended donation amount together with a flag that says whether it is selected.
 */
package com.prisalin.navigation.model.charity

import android.os.Parcel
import android.os.Parcelable

/**
 * Because selected is a var in a data class, changing it changes the result of equals and hashCode
 * for the same object.
 */
data class NavModelDonationRecommendation(
    val amount: Int,
    var selected: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(amount)
        // The Boolean is stored as the int 1 or 0, and the reader treats any value other than 0 as
        // true.
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelDonationRecommendation> = Creator()
    }

    class Creator : Parcelable.Creator<NavModelDonationRecommendation> {
        override fun createFromParcel(parcel: Parcel): NavModelDonationRecommendation {
            return NavModelDonationRecommendation(
                amount = parcel.readInt(),
                selected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NavModelDonationRecommendation?> {
            return arrayOfNulls(size)
        }
    }

}
