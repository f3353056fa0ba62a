/*
 * Packs a national code and a phone number into a Parcel and rebuilds them through CREATOR; both
 * reading and writing handle nationalCode first, then phoneNumber.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCeditScoringDialogNationalCodeDescriptionTop(
    val nationalCode: String,
    val phoneNumber: String
) : Parcelable {
    /**
     * Both strings are forced non-null, so a parcel written with a null value throws here;
     * swapping the two reads would silently exchange the fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nationalCode)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCeditScoringDialogNationalCodeDescriptionTop> {
            override fun createFromParcel(parcel: Parcel): NavModelCeditScoringDialogNationalCodeDescriptionTop {
                return NavModelCeditScoringDialogNationalCodeDescriptionTop(parcel)
            }

            override fun newArray(size: Int): Array<NavModelCeditScoringDialogNationalCodeDescriptionTop?> {
                return arrayOfNulls(size)
            }
        }
    }
}
