/*
 * Holds a cheque owner's birth date as day, month and year ints, each defaulting to 0. The three
 * ints are written to a parcel and read back in the same order. NavModelCreditChequeDetail embeds
 * this object in its own parcel, behind a presence flag.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditChequeDetailOwnerBirthDate(
    val day: Int = 0,
    val month: Int = 0,
    val year: Int = 0
) : Parcelable {

    /**
     * Writes no flag or length, so the reader must take exactly three ints to keep the outer
     * parcel aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(day)
        parcel.writeInt(month)
        parcel.writeInt(year)

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelCreditChequeDetailOwnerBirthDate> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditChequeDetailOwnerBirthDate {
            return NavModelCreditChequeDetailOwnerBirthDate(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditChequeDetailOwnerBirthDate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCreditChequeDetailOwnerBirthDate> = Creator()
    }
}
