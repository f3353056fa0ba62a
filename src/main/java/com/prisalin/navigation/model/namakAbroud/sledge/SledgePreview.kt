/*
 * Carries a sledge ticket purchase preview between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order. Each list is written with its size first, so the reader knows how many items
 * to take.
 */
package com.prisalin.navigation.model.namakAbroud.sledge

import android.os.Parcel
import android.os.Parcelable

data class SledgePreview(
    val title: String,
    val totalAmount: Int,
    val phoneNumber: String,
    val ticketInfo: String,
    val icon: String,
    val selectedTickets: List<Sledge>,
    val name: String,
    val lastName: String,
    val colors: List<Int>,
    val businessId: String,
    val voucherId: String,
    val tacUrl: String,
    val tacTitle: String,
    val vatDetails: List<String>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SledgePreview> {
        override fun createFromParcel(parcel: Parcel): SledgePreview {
            // Arguments are read in exactly the order writeToParcel writes them, so reordering
            // either side shifts every later value. Each readString is forced non-null with !!, so
            // a null string in the parcel throws.
            return SledgePreview(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { Sledge.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { parcel.readInt() },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<SledgePreview?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(totalAmount)
        parcel.writeString(phoneNumber)
        parcel.writeString(ticketInfo)
        parcel.writeString(icon)
        // The count goes first so createFromParcel can rebuild the list. For example, two tickets
        // write 2 followed by two Sledge records.
        parcel.writeInt(selectedTickets.size)
        for (sledge in selectedTickets) {
            sledge.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        parcel.writeString(lastName)
        parcel.writeInt(colors.size)
        for (color in colors) {
            parcel.writeInt(color)
        }
        parcel.writeString(businessId)
        parcel.writeString(voucherId)
        parcel.writeString(tacUrl)
        parcel.writeString(tacTitle)
        // This is read back with createStringArrayList, the matching call for writeStringList.
        parcel.writeStringList(vatDetails)
    }

    override fun describeContents(): Int {
        return 0
    }
}
