/*
 * Carries payment amounts, identity fields, an initial tracking code and a nested ticket through a
 * Parcel. writeToParcel writes the six strings in declaration order and then appends the ticket's
 * fields. CREATOR reads them back in that same order, so the two methods must change together.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditScoringPaymentConfirmation(
    val feeAmount: String,
    val taxAmount: String,
    val totalAmount: String,
    val nationalCode: String,
    val phoneNumber: String,
    val initTrackingCode: String,
    val ticket: NavModelCreditScoringPaymentTicket
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(feeAmount)
        out.writeString(taxAmount)
        out.writeString(totalAmount)
        out.writeString(nationalCode)
        out.writeString(phoneNumber)
        out.writeString(initTrackingCode)
        // The ticket is written inline with no class name or null marker, so the reader must call
        // the ticket's CREATOR directly, at exactly this position.
        ticket.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditScoringPaymentConfirmation> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditScoringPaymentConfirmation {
            return NavModelCreditScoringPaymentConfirmation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                NavModelCreditScoringPaymentTicket.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditScoringPaymentConfirmation?> {
            return arrayOfNulls(size)
        }
    }
}
