/*
 * Parcels five strings and one int, descriptionColor, in a fixed order that createFromParcel
 * follows field by field.
 */
package com.prisalin.navigation.model.credit.scoreStep

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditStepScoringOtpCancelInfo(
    val title: String,
    val header: String,
    val description: String,
    val descriptionColor: Int,
    val buttonText: String,
    val rejectButtonText: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(header)
        parcel.writeString(description)
        // The int sits between strings, so the reader must take it at the same position; reading
        // it as a string would shift every field after it.
        parcel.writeInt(descriptionColor)
        parcel.writeString(buttonText)
        parcel.writeString(rejectButtonText)
    }


    companion object CREATOR : Parcelable.Creator<NavModelCreditStepScoringOtpCancelInfo> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditStepScoringOtpCancelInfo {
            // Each !! throws a NullPointerException if the parcel holds null in that string slot.
            return NavModelCreditStepScoringOtpCancelInfo(
                title = parcel.readString()!!,
                header = parcel.readString()!!,
                description = parcel.readString()!!,
                descriptionColor = parcel.readInt(),
                buttonText = parcel.readString()!!,
                rejectButtonText = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditStepScoringOtpCancelInfo?> {
            return arrayOfNulls(size)
        }
    }

}
