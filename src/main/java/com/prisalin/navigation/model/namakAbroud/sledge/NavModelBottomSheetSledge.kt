/*
 * Packs business details, a total amount, the selected Sledge entries, colour ints, terms fields
 * and VAT strings into a Parcel, then rebuilds them in the same order. Each Sledge is written
 * inline through its own writeToParcel and read back through Sledge.CREATOR. Any change to
 * Sledge's layout therefore shifts every field that follows the list.
 */
package com.prisalin.navigation.model.namakAbroud.sledge

import android.os.Parcel
import android.os.Parcelable

data class NavModelBottomSheetSledge(
    val businessId : String,
    val voucherId : String,
    val businessName : String,
    val businessImage : String,
    val totalAmount : Int,
    val ticketInfo : String,
    val selectedTickets: List<Sledge>,
    val colors: List<Int>,
    val tacUrl: String?,
    val tacTitle: String,
    val vatDetails: List<String>,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessId)
        parcel.writeString(voucherId)
        parcel.writeString(businessName)
        parcel.writeString(businessImage)
        parcel.writeInt(totalAmount)
        parcel.writeString(ticketInfo)
        // Both lists are prefixed with their size, and each repeat on the read side consumes
        // exactly that many entries. A mismatched count would misalign every later read.
        parcel.writeInt(selectedTickets.size)
        selectedTickets.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(colors.size)
        colors.forEach { parcel.writeInt(it) }
        parcel.writeString(tacUrl)
        parcel.writeString(tacTitle)
        // writeStringList pairs with createStringArrayList on the read side, which reads the
        // length that writeStringList stored.
        parcel.writeStringList(vatDetails)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelBottomSheetSledge> {
        override fun createFromParcel(parcel: Parcel): NavModelBottomSheetSledge {
            return NavModelBottomSheetSledge(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                mutableListOf<Sledge>().apply {
                    repeat(parcel.readInt()) {
                        add(Sledge.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<Int>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },
                parcel.readString(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelBottomSheetSledge?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelBottomSheetSledge> = Creator()
    }

}
