/*
 * Carries an OTP credit scoring navigation model together with an OTP string so both can pass
 * between screens in one Parcel. writeToParcel writes the nested model's fields first and the
 * string after them, and CREATOR reads them back in exactly that order.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class PaymentCreditScoringNavigationModel(val otpModel: OtpCreditScoringNavigationModel, val otp: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // The nested model writes its fields inline with no class name before them, so the reader
        // must call OtpCreditScoringNavigationModel.CREATOR directly.
        otpModel.writeToParcel(this, flags)
        writeString(otp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentCreditScoringNavigationModel> = object : Parcelable.Creator<PaymentCreditScoringNavigationModel> {
            override fun createFromParcel(parcel: Parcel): PaymentCreditScoringNavigationModel = PaymentCreditScoringNavigationModel(
                OtpCreditScoringNavigationModel.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<PaymentCreditScoringNavigationModel?> = arrayOfNulls(size)
        }
    }
}
