/*
 * Parcels a message's title, description and image id so it can travel inside an Intent or Bundle
 * and be rebuilt through CREATOR.
 */
package com.prisalin.navigation.model.credit.installment.contract

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentBodyMessage(
    val title: String,
    val description: String,
    val imageId: String
) : Parcelable {
    /**
     * The read order must stay title, description, imageId, as writeToParcel writes them. All
     * three are strings, so a swapped order would still succeed but would put values into the
     * wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeString(imageId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelInstallmentBodyMessage> {
        override fun createFromParcel(parcel: Parcel): NavModelInstallmentBodyMessage {
            return NavModelInstallmentBodyMessage(parcel)
        }

        override fun newArray(size: Int): Array<NavModelInstallmentBodyMessage?> {
            return arrayOfNulls(size)
        }
    }

}
