/*
 * Carries a cash-out's balance, cap, amount limits, effective hours, terms URL, certificate file,
 * national code and optional birth date between screens as a Parcelable. writeToParcel puts each
 * field into the Parcel in a fixed order, and the nested Creator, exposed through CREATOR, reads
 * them back in that same order.
 */
package com.prisalin.navigation.model.cashout.card

import android.os.Parcel
import android.os.Parcelable

data class NavModelCashOutInfo(
    val walletBalance: Long,
    val remainingCap: Long,
    val maxAmount: Long,
    val minAmount: Long,
    val minEffectiveHours: Int,
    val tacUrl: String,
    val certFile: String,
    val nationalCode: String,
    val birthDate: Long?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(walletBalance)
        dest.writeLong(remainingCap)
        dest.writeLong(maxAmount)
        dest.writeLong(minAmount)
        dest.writeInt(minEffectiveHours)
        dest.writeString(tacUrl)
        dest.writeString(certFile)
        dest.writeString(nationalCode)
        // An int flag comes before the optional value: 0 means nothing follows and 1 means a long
        // follows, so the reader can tell a null birth date from a present one.
        if (birthDate == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(birthDate)
        }
    }

    class Creator : Parcelable.Creator<NavModelCashOutInfo> {
        /**
         * The reads must match writeToParcel's order exactly, because a Parcel holds no field
         * names; reordering one side would move every later value into the wrong field.
         */
        override fun createFromParcel(source: Parcel) = NavModelCashOutInfo(
            walletBalance = source.readLong(),
            remainingCap = source.readLong(),
            maxAmount = source.readLong(),
            minAmount = source.readLong(),
            minEffectiveHours = source.readInt(),
            tacUrl = source.readString()!!,
            certFile = source.readString()!!,
            nationalCode = source.readString()!!,
            birthDate = if (source.readInt() == 0) null else source.readLong()
        )

        override fun newArray(size: Int): Array<NavModelCashOutInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCashOutInfo> = Creator()
    }
}
