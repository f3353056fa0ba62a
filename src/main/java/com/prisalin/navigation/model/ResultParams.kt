/*
 * A Parcelable carrying a title, a message and an integer status, written and read back in that
 * order.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class ResultParams(val title: String, val message: String, val status: Int) :
        Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeInt(status)
    }

    companion object CREATOR : Parcelable.Creator<ResultParams> {
        /**
         * Reads must follow the write order of title, message, then status. A null string read
         * throws at !!.
         */
        override fun createFromParcel(parcel: Parcel): ResultParams {
            return ResultParams(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ResultParams?> {
            return arrayOfNulls(size)
        }
    }
}
