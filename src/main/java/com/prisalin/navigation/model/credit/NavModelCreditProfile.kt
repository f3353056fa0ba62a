/*
 * Parcels a credit profile: an optional list of field error messages, a credit id and a fund
 * provider id. The list uses the same marker, size and items layout as the correction model, and
 * each message parcels itself inline through its own writeToParcel and CREATOR.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditProfile(
        val fieldErrors: List<NavModelCreditProfileMessage>?,
        val creditId: String,
        val fundProviderId: Int
) : Parcelable {
    /**
     * After the list, creditId must be non-null or !! throws, and fundProviderId is the last int
     * read.
     */
    constructor(parcel: Parcel) : this(
            // a leading 0 marks a null list, otherwise the size and the items follow
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<NavModelCreditProfileMessage>(size)
                for (i in 0 until size) {
                    list.add(NavModelCreditProfileMessage.CREATOR.createFromParcel(parcel))
                }
                list
            },
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val fieldErrors = this.fieldErrors
        if (fieldErrors == null) {
            parcel.writeInt(0)
        } else {
            // With a null list only the 0 marker is written, so the creditId string follows it
            // directly; with a list, the marker 1 and the size come before the items.
            parcel.writeInt(1)
            parcel.writeInt(fieldErrors.size)
            for (message in fieldErrors) {
                message.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(creditId)
        parcel.writeInt(fundProviderId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR doubles as the Parcelable.Creator and is exposed as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<NavModelCreditProfile> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditProfile {
            return NavModelCreditProfile(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCreditProfile?> {
            return arrayOfNulls(size)
        }
    }
}
