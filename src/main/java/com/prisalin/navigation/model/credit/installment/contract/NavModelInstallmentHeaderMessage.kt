/*
 * Parcels a header message's title, description and image id, and rebuilds them through CREATOR in
 * the same order they are written.
 */
package com.prisalin.navigation.model.credit.installment.contract

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentHeaderMessage(
    val title: String,
    val description: String,
    val imageId: String
) : Parcelable {
    /**
     * Each readString result is asserted non-null, which holds because writeToParcel only writes
     * the non-null fields.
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

    /**
     * Android finds this companion by its CREATOR name to rebuild single instances and arrays of
     * them.
     */
    companion object CREATOR : Parcelable.Creator<NavModelInstallmentHeaderMessage> {
        override fun createFromParcel(parcel: Parcel): NavModelInstallmentHeaderMessage {
            return NavModelInstallmentHeaderMessage(parcel)
        }

        override fun newArray(size: Int): Array<NavModelInstallmentHeaderMessage?> {
            return arrayOfNulls(size)
        }
    }
}
