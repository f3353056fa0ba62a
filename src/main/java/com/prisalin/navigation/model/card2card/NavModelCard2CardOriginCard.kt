/*
 * Carries three origin-card strings between Android components through a Parcel. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them, because the
 * parcel stores no field names.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelCard2CardOriginCard(val prefix: String, val postfix: String, val cardIndex: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCard2CardOriginCard> = object : Parcelable.Creator<NavModelCard2CardOriginCard> {
            override fun createFromParcel(source: Parcel): NavModelCard2CardOriginCard = NavModelCard2CardOriginCard(source)
            override fun newArray(size: Int): Array<NavModelCard2CardOriginCard?> = arrayOfNulls(size)
        }
    }

    /**
     * Each read uses !!, so a parcel holding a null string in any of the three slots throws
     * instead of building a card.
     */
    private constructor(source: Parcel) : this(source.readString()!!, source.readString()!!, source.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(prefix)
        dest.writeString(postfix)
        dest.writeString(cardIndex)
    }

    override fun describeContents(): Int = 0

}
