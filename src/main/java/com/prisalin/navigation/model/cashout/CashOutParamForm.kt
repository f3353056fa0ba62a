/*
 * Holds the cash-out form entries as a Parcelable. Strings go through writeString, which accepts
 * null, and the non-null birthDate is written directly. Only amount needs a presence flag.
 */
package com.prisalin.navigation.model.cashout

import android.os.Parcel
import android.os.Parcelable

data class CashOutParamForm(

        var nationalCode: String?,
        var birthDate: Long,
        var iban: String? = null,
        var amount: Int? = null

) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes: nationalCode, birthDate, iban, then the
     * amount flag and its value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() else null }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nationalCode)
        parcel.writeLong(birthDate)
        parcel.writeString(iban)
        // A null amount writes only the 0 flag. This keeps the parcel positioned correctly for
        // whatever an enclosing CashOutParam reads next.
        amount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<CashOutParamForm> {
        override fun createFromParcel(parcel: Parcel): CashOutParamForm {
            return CashOutParamForm(parcel)
        }

        override fun newArray(size: Int): Array<CashOutParamForm?> {
            return arrayOfNulls(size)
        }
    }
}
