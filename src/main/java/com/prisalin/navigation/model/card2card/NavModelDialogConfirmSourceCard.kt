/*
 * Passes the data for a source-card confirmation dialog through a Parcel. Both enums travel as
 * their constant names and the strings as they are. The Parcel constructor reads them back in
 * exactly the order that writeToParcel writes them.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelDialogConfirmSourceCard(
        val panType: NavPanType,
        val status: NavModelCardVerificationStatus,
        val cert: String,
        val description: String,
        val nationalDescription: String,
        val index: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelDialogConfirmSourceCard> = object : Parcelable.Creator<NavModelDialogConfirmSourceCard> {
            override fun createFromParcel(source: Parcel): NavModelDialogConfirmSourceCard = NavModelDialogConfirmSourceCard(source)
            override fun newArray(size: Int): Array<NavModelDialogConfirmSourceCard?> = arrayOfNulls(size)
        }
    }

    /**
     * valueOf throws IllegalArgumentException if a parcelled name matches no constant of
     * NavPanType or NavModelCardVerificationStatus, so renaming a constant breaks parcels that
     * carry the earlier name.
     */
    private constructor(source: Parcel) : this(
            NavPanType.valueOf(source.readString()!!),
            NavModelCardVerificationStatus.valueOf(source.readString()!!),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(panType.name)
        dest.writeString(status.name)
        dest.writeString(cert)
        dest.writeString(description)
        dest.writeString(nationalDescription)
        dest.writeString(index)
    }
}
