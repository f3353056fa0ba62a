/*
 * Parcels the scoring step's data by chaining the nested models' own parcel code, writing
 * supportInfo, then cancelInfo, then otpDigits, with no length or type markers between them.
 */
package com.prisalin.navigation.model.credit.scoreStep

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditStepScoringOtp(
    val supportInfo: NavModelCreditStepScoringOtpSupportInfo,
    val cancelInfo: NavModelCreditStepScoringOtpCancelInfo,
    val otpDigits: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        supportInfo.writeToParcel(parcel, flags)
        cancelInfo.writeToParcel(parcel, flags)
        parcel.writeInt(otpDigits)
    }


    companion object CREATOR : Parcelable.Creator<NavModelCreditStepScoringOtp> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditStepScoringOtp {
            // Each nested CREATOR reads exactly the fields its writeToParcel wrote and leaves the
            // parcel at the next value, so this read order must match writeToParcel.
            return NavModelCreditStepScoringOtp(
                supportInfo = NavModelCreditStepScoringOtpSupportInfo.createFromParcel(parcel),
                cancelInfo = NavModelCreditStepScoringOtpCancelInfo.createFromParcel(parcel),
                otpDigits = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditStepScoringOtp?> {
            return arrayOfNulls(size)
        }
    }

}
