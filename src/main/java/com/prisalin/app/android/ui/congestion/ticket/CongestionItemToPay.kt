/*
 * Holds one payment entry, a Long date and an Int amount that both default to 0, and flattens it
 * to a parcel as the long followed by the int. CongestionDetail writes and reads these entries
 * inline, so this order must stay fixed.
 */
package com.prisalin.app.android.ui.congestion.ticket

import android.os.Parcel
import android.os.Parcelable

data class CongestionItemToPay(
    val date: Long = 0,
    val amount: Int = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CongestionItemToPay> = object : Parcelable.Creator<CongestionItemToPay> {
            override fun createFromParcel(parcel: Parcel): CongestionItemToPay {
                return CongestionItemToPay(parcel.readLong(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<CongestionItemToPay?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        parcel.writeInt(amount)
    }
}
