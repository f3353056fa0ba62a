/*
 * Parcels one toll station as id, name and toll amount in that fixed order; TollDetail writes and
 * reads a sequence of these inline.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TollStationDetail(
    val id: String,
    val name: String,
    val tollAmount: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TollStationDetail> {
        override fun createFromParcel(parcel: Parcel): TollStationDetail {
            return TollStationDetail(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                tollAmount = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TollStationDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(tollAmount)
    }
}
