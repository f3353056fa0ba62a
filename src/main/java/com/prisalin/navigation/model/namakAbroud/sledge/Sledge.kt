/*
 * Pairs a uid string with a ticket count and writes both to a Parcel. NavModelBottomSheetSledge
 * embeds these entries inline in its own parcel, so the two fields must stay in this order.
 */
package com.prisalin.navigation.model.namakAbroud.sledge

import android.os.Parcel
import android.os.Parcelable

data class Sledge(
    val uid: String,
    val ticketCount: Int,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeInt(ticketCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Sledge> {
        override fun createFromParcel(parcel: Parcel): Sledge {
            return Sledge(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, ready for the framework to
         * populate.
         */
        override fun newArray(size: Int): Array<Sledge?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sledge> = Creator()
    }

}
