/*
 * Parcels one installment group: its order, title, payable flag, installment list, empty-list
 * message and contract tracking code. The list is written as a count followed by each
 * installment's own data. The secondary constructor reads everything back in exactly that
 * sequence.
 */
package com.prisalin.navigation.model.credit.installment.contract

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentInstallmentGroups(
    val order: Int,
    val title: String,
    val payable: Boolean,
    val installments: List<NavModelInstallmentInstallments>,
    val emptyInstallmentsMessage: String,
    val contractTrackingCode: String
) : Parcelable {
    /**
     * Reads in write order. The payable flag arrives as an int, and any nonzero value becomes
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        ArrayList<NavModelInstallmentInstallments>().apply {
            // Each installment uses up its own part of the Parcel before the next read starts, so
            // the count alone marks where the list ends.
            repeat(parcel.readInt()) {
                this.add(NavModelInstallmentInstallments.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)
        out.writeString(title)
        // The Boolean is stored as 1 or 0, which matches the != 0 test on read.
        out.writeInt(if (payable) 1 else 0)
        out.writeInt(installments.size)
        installments.forEach {
            it.writeToParcel(out, flags)
        }
        // This string sits after all the installments, so it can only be read after they have all
        // been consumed.
        out.writeString(emptyInstallmentsMessage)
        out.writeString(contractTrackingCode)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelInstallmentInstallmentGroups> {
        override fun createFromParcel(parcel: Parcel): NavModelInstallmentInstallmentGroups {
            return NavModelInstallmentInstallmentGroups(parcel)
        }

        override fun newArray(size: Int): Array<NavModelInstallmentInstallmentGroups?> {
            return arrayOfNulls(size)
        }
    }
}
