/*
 * Carries the cash-out limits and the terms link between screens as a Parcelable. Each nullable
 * number is written as a presence flag, 1 or 0, and the value follows only when the flag is 1. The
 * Parcel constructor reads the fields back in exactly that order, so both sides must change
 * together.
 */
package com.prisalin.navigation.model.cashout

import android.os.Parcel
import android.os.Parcelable

data class CashOutInfoParam(
        var walletBalance: Long?,
        var remainingCap: Long?,
        var maxAmount: Long?,
        var minAmount: Long?,
        var minEffectiveHours: Int?,
        var tacUrl: String?
) : Parcelable {
    /**
     * Each field reads its flag first. A flag of 0 means no value follows, so after a null
     * walletBalance the next readInt is already remainingCap's flag.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it != 0) parcel.readLong() else null },
            parcel.readInt().let { if (it != 0) parcel.readLong() else null },
            parcel.readInt().let { if (it != 0) parcel.readLong() else null },
            parcel.readInt().let { if (it != 0) parcel.readLong() else null },
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        walletBalance?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        remainingCap?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        maxAmount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        minAmount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        // minEffectiveHours is an Int, so its value goes through writeInt, matching the readInt on
        // the reading side.
        minEffectiveHours?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // writeString accepts null itself, so tacUrl needs no presence flag.
        parcel.writeString(tacUrl)
    }

    /**
     * Android looks up the creator through a static field named CREATOR, so this name must stay as
     * it is.
     */
    companion object CREATOR : Parcelable.Creator<CashOutInfoParam> {
        override fun createFromParcel(parcel: Parcel): CashOutInfoParam {
            return CashOutInfoParam(parcel)
        }

        override fun newArray(size: Int): Array<CashOutInfoParam?> {
            return arrayOfNulls(size)
        }
    }
}
