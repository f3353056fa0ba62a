/*
 * Pairs a top and a bottom description for a national code confirmation dialog into one
 * Parcelable, storing each part by delegating to its own writeToParcel.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCeditScoringDialogNationalCodeConfirmation(
    val topDescription: NavModelCeditScoringDialogNationalCodeDescriptionTop,
    val bottomDescriptionBottom: NavModelCeditScoringDialogNationalCodeDescriptionBottom
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Top is written before bottom; createFromParcel reads them through their CREATORs in the
        // same order, because the parcel carries no field markers.
        topDescription.writeToParcel(parcel, flags)
        bottomDescriptionBottom.writeToParcel(parcel, flags)
    }

    /**
     * Zero declares no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCeditScoringDialogNationalCodeConfirmation> {
        override fun createFromParcel(parcel: Parcel): NavModelCeditScoringDialogNationalCodeConfirmation {
            return NavModelCeditScoringDialogNationalCodeConfirmation(
                NavModelCeditScoringDialogNationalCodeDescriptionTop.CREATOR.createFromParcel(parcel),
                NavModelCeditScoringDialogNationalCodeDescriptionBottom.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelCeditScoringDialogNationalCodeConfirmation?> {
            return arrayOfNulls(size)
        }
    }
}
