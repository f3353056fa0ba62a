/*
 * Parcels five strings, a boolean and a long in a fixed sequence, and the Parcel constructor reads
 * them back in that same sequence.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

class NavModelPardakhtsaziDeepLinkCardInfo(val cardIndex: String,
                                           val prefix: String,
                                           val postfix: String,
                                           val pan: String,
                                           val expireDate: String,
                                           val pinned: Boolean,
                                           val requestDate: Long) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardIndex)
        parcel.writeString(prefix)
        parcel.writeString(postfix)
        parcel.writeString(pan)
        parcel.writeString(expireDate)
        parcel.writeInt(if (pinned) 1 else 0)
        parcel.writeLong(requestDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelPardakhtsaziDeepLinkCardInfo> {
        override fun createFromParcel(parcel: Parcel): NavModelPardakhtsaziDeepLinkCardInfo {
            return NavModelPardakhtsaziDeepLinkCardInfo(parcel)
        }

        /**
         * The array starts filled with nulls, and the caller fills its slots.
         */
        override fun newArray(size: Int): Array<NavModelPardakhtsaziDeepLinkCardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
