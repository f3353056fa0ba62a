/*
 * Carries the six values of a dialog through an Android Parcel so the object can be passed along
 * and rebuilt. The secondary constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR passes each parcel to that constructor, so both member lists must
 * change together.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCeditScoringDialogNationalCodeDescriptionBottom(
    val color: Int,
    val keywords: List<String>,
    val message: String,
    val title: String,
    val icon: String,
    val fundProviderCode: Int
) : Parcelable {
    /**
     * Each readString or createStringArrayList result is forced non-null with !!, so a parcel that
     * holds null here throws instead of building an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
        parcel.writeStringList(keywords)
        parcel.writeString(message)
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeInt(fundProviderCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCeditScoringDialogNationalCodeDescriptionBottom> {
            override fun createFromParcel(parcel: Parcel): NavModelCeditScoringDialogNationalCodeDescriptionBottom {
                return NavModelCeditScoringDialogNationalCodeDescriptionBottom(parcel)
            }

            override fun newArray(size: Int): Array<NavModelCeditScoringDialogNationalCodeDescriptionBottom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
