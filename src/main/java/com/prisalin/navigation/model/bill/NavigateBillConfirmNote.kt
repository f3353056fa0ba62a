/*
 * Holds a note and a list of strings called bolds, parcelled as the list followed by the note.
 * Creator reads them back in that same order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class NavigateBillConfirmNote(
    val bolds: MutableList<String>,
    val note: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeStringList(bolds)
            writeString(note)
        }
    }

    class Creator : Parcelable.Creator<NavigateBillConfirmNote> {
        override fun createFromParcel(source: Parcel): NavigateBillConfirmNote =
            NavigateBillConfirmNote(
                source.createStringArrayList()!!,
                source.readString()!!
            )

        override fun newArray(size: Int): Array<NavigateBillConfirmNote?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigateBillConfirmNote> = Creator()
    }
}
