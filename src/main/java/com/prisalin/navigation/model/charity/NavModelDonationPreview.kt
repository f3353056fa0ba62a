/*
 * Parcels a donation preview with a string amount, organization id, colors, icon URL, name,
 * description and supported types. Each int list is framed by its size, so the Creator can rebuild
 * it with List(size) { readInt() }. Strings and lists are read back in the order they were
 * written.
 */
package com.prisalin.navigation.model.charity

import android.os.Parcel
import android.os.Parcelable

class NavModelDonationPreview(
    val amount: String,
    val organizationId: String,
    val colors: List<Int>,
    val iconUrl: String,
    val name: String,
    val description: String,
    val supportedTypes: List<Int>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel, because nothing in the Parcel marks which field is
     * which; swapping two string writes would swap those two values on the reading side without
     * any error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amount)
        dest.writeString(organizationId)
        dest.writeInt(colors.size)
        colors.forEach { dest.writeInt(it) }
        dest.writeString(iconUrl)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeInt(supportedTypes.size)
        supportedTypes.forEach { dest.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelDonationPreview> = Creator()
    }

    class Creator : Parcelable.Creator<NavModelDonationPreview> {
        override fun createFromParcel(parcel: Parcel): NavModelDonationPreview {
            return NavModelDonationPreview(
                amount = parcel.readString()!!,
                organizationId = parcel.readString()!!,
                colors = List(parcel.readInt()) { parcel.readInt() },
                iconUrl = parcel.readString()!!,
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                supportedTypes = List(parcel.readInt()) { parcel.readInt() },
            )
        }

        override fun newArray(size: Int): Array<NavModelDonationPreview?> {
            return arrayOfNulls(size)
        }
    }

}
