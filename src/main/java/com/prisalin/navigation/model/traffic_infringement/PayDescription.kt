/*
 * Parcels a note together with a list of strings, bolds, which is written as a string list ahead
 * of the note.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class PayDescription(val bolds: List<String>, val note: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(bolds)
        parcel.writeString(note)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayDescription> {
        override fun createFromParcel(parcel: Parcel): PayDescription {
            return PayDescription(
                parcel.createStringArrayList()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PayDescription?> {
            return arrayOfNulls(size)
        }
    }
}
