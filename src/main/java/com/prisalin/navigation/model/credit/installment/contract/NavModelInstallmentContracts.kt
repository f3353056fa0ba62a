/*
 * Flattens a contract into a Parcel and rebuilds it through CREATOR. The contract holds its
 * installment groups, two amounts, a status, an optional hint and an optional payable installment.
 * The nested groups and the installment write themselves into the same Parcel, so the secondary
 * constructor must read each piece in exactly the order writeToParcel writes it.
 */
package com.prisalin.navigation.model.credit.installment.contract

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentContracts(
    val contractTrackingCode: String,
    val installmentGroups: List<NavModelInstallmentInstallmentGroups>,
    val debtAmount: Long,
    val remainingDebtAmount: Long,
    val status: Int,
    val hintMessage: String?,
    val payableInstallment: NavModelInstallmentInstallments?
) : Parcelable {
    /**
     * The Parcel has no field names, so any mismatch with writeToParcel shifts every later read.
     * The last value read is a 0 or 1 flag: 0 gives a null payableInstallment, and any other value
     * means an installment follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<NavModelInstallmentInstallmentGroups>().apply {
            // The count written before the groups decides how many to rebuild. For example, 2
            // reads two groups one after the other, and 0 leaves the list empty.
            repeat(parcel.readInt()) {
                this.add(NavModelInstallmentInstallmentGroups.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else NavModelInstallmentInstallments.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contractTrackingCode)
        out.writeInt(installmentGroups.size)
        installmentGroups.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeLong(debtAmount)
        out.writeLong(remainingDebtAmount)
        out.writeInt(status)
        // A null hint is written as a null string and read back as null, so it needs no presence
        // flag, unlike payableInstallment.
        out.writeString(hintMessage)

        // The flag is written before the nested object so that the reader can tell whether to
        // parse one.
        if (payableInstallment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            payableInstallment.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelInstallmentContracts> {
        override fun createFromParcel(parcel: Parcel): NavModelInstallmentContracts {
            return NavModelInstallmentContracts(parcel)
        }

        override fun newArray(size: Int): Array<NavModelInstallmentContracts?> {
            return arrayOfNulls(size)
        }
    }
}
