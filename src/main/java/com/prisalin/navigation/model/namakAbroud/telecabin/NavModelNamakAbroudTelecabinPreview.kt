/*
 * Wraps nineteen preview values in an immutable data class that Android can pass between
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order and
 * CREATOR.createFromParcel reads them back in that same order, so the two must always change
 * together.
 */
package com.prisalin.navigation.model.namakAbroud.telecabin

import android.os.Parcel
import android.os.Parcelable

data class NavModelNamakAbroudTelecabinPreview(
    val title: String,
    val subTitle: String,
    val totalAmount: Int,
    val personCount: Int,
    val phoneNumber: String,
    val imageUrl: String,
    val uid: String,
    val firstName: String,
    val lastName: String,
    val colors: List<Int>,
    val businessId: String,
    val voucherId: String,
    val businessName: String,
    val voucherName: String,
    val icon: String,
    val tacUrl: String?,
    val tacTitle: String,
    val payDescription: String,
    val details: List<String>
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel slots have no names, so this sequence is the format: adding or reordering a write
     * without the same change in createFromParcel shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeInt(totalAmount)
        out.writeInt(personCount)
        out.writeString(phoneNumber)
        out.writeString(imageUrl)
        out.writeString(uid)
        out.writeString(firstName)
        out.writeString(lastName)
        // The size goes first so the reader knows how many ints follow; colors [5, 9] is written
        // as 2, 5, 9.
        out.writeInt(colors.size)
        colors.forEach { out.writeInt(it) }
        out.writeString(businessId)
        out.writeString(voucherId)
        out.writeString(businessName)
        out.writeString(voucherName)
        out.writeString(icon)
        // tacUrl is the only nullable field here, so a null may be written and is read back
        // without an assertion.
        out.writeString(tacUrl)
        out.writeString(tacTitle)
        out.writeString(payDescription)
        out.writeStringList(details)
    }

    companion object CREATOR :
        Parcelable.Creator<NavModelNamakAbroudTelecabinPreview> {
        override fun createFromParcel(parcel: Parcel): NavModelNamakAbroudTelecabinPreview {
            // Each !! throws if the parcel holds null in that slot.
            return NavModelNamakAbroudTelecabinPreview(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<Int>().apply {
                    // The count is read once when the range is built, then exactly that many ints
                    // are consumed; a count of 0 gives an empty list.
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelNamakAbroudTelecabinPreview?> {
            return arrayOfNulls(size)
        }
    }
}
