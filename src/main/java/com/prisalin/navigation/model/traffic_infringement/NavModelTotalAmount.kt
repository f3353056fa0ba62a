/*
 * Carries the fines' total between screens as a Parcelable. The secondary constructor, which
 * CREATOR calls, reads amount, color, image and title in the order writeToParcel writes them, so
 * reordering only one side mixes up the fields.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

/** The fines' total as the list shows it: amount, its colour, an image id and a title. */
data class NavModelTotalAmount(
    val amount: Int,
    val color: Int,
    val image: String,
    val title: String
) : Parcelable {
    /**
     * The two !! reads rely on the non-null image and title having been written.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeInt(color)
        parcel.writeString(image)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelTotalAmount> {
        override fun createFromParcel(parcel: Parcel) = NavModelTotalAmount(parcel)
        override fun newArray(size: Int): Array<NavModelTotalAmount?> = arrayOfNulls(size)
    }
}
