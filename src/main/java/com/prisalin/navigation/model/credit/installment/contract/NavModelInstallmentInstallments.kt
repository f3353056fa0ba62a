/*
 * Carries one installment row between Android components as a Parcelable. writeToParcel writes
 * each field in a fixed order, and CREATOR rebuilds the row by reading the fields back in that
 * same order. Each nullable field is written behind an int flag of 0 or 1.
 */
package com.prisalin.navigation.model.credit.installment.contract

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentInstallments(
    val date: String,
    val amount: Int,
    val penaltyAmount: Int?,
    val totalAmount: Int,
    val badge: NavModelInstallmentBadge?,
    val payable: Boolean,
    val contractTrackingCode: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelInstallmentInstallments> = object :
            Parcelable.Creator<NavModelInstallmentInstallments> {
            override fun createFromParcel(parcel: Parcel): NavModelInstallmentInstallments =
                NavModelInstallmentInstallments(
                    parcel.readString()!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) NavModelInstallmentBadge.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )

            override fun newArray(size: Int): Array<NavModelInstallmentInstallments?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly, because reordering either side shifts
     * every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(amount)
        if (penaltyAmount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(penaltyAmount)
        }
        parcel.writeInt(totalAmount)
        if (badge == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            badge.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (payable) 1 else 0)
        parcel.writeString(contractTrackingCode)
    }
}
