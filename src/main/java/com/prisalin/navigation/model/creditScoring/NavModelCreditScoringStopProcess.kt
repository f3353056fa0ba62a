/*
 * Packs an error description, guide text and the stage at which the process stopped into a Parcel,
 * and restores the three fields in the same order.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditScoringStopProcess(
    val internalErrorDescription: String,
    val internalErrorGuide: String,
    val creditScoringInternalErrorStage: CreditScoringStopProcessStage,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(internalErrorDescription)
        out.writeString(internalErrorGuide)
        // The stage is written as its constant name, so on read valueOf throws
        // IllegalArgumentException if the stored name matches no constant.
        out.writeString(creditScoringInternalErrorStage.name)
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditScoringStopProcess> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditScoringStopProcess {
            return NavModelCreditScoringStopProcess(
                parcel.readString()!!,
                parcel.readString()!!,
                CreditScoringStopProcessStage.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditScoringStopProcess?> {
            return arrayOfNulls(size)
        }
    }
}
