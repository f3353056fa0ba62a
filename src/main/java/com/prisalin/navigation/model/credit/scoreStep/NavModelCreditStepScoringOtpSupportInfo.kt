/*
 * Parcels four strings and the pictorial flag, which travels as an int; writeToParcel and
 * createFromParcel walk the fields in the same order.
 */
package com.prisalin.navigation.model.credit.scoreStep

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditStepScoringOtpSupportInfo(
    val title: String,
    val firstDescription: String,
    val secondDescription: String,
    val buttonText: String,
    val pictorial: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(firstDescription)
        parcel.writeString(secondDescription)
        parcel.writeString(buttonText)
        // The Boolean is stored as an int, with true written as 1 and false as 0.
        parcel.writeInt(if (pictorial) 1 else 0)
    }


    companion object CREATOR : Parcelable.Creator<NavModelCreditStepScoringOtpSupportInfo> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditStepScoringOtpSupportInfo {
            // Any nonzero int reads back as true, so 1 gives true and 0 gives false; the four
            // strings are read before that int because they were written first.
            return NavModelCreditStepScoringOtpSupportInfo(
                title = parcel.readString()!!,
                firstDescription = parcel.readString()!!,
                secondDescription = parcel.readString()!!,
                buttonText = parcel.readString()!!,
                pictorial = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditStepScoringOtpSupportInfo?> {
            return arrayOfNulls(size)
        }
    }

}
