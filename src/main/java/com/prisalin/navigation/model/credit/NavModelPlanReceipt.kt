/*
 * Holds one receipt row as a Parcelable: a title, an optional value, a description and two display
 * flags. The Parcel constructor and writeToParcel must keep the same field order, and CREATOR
 * rebuilds each row through that constructor.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelPlanReceipt(
    val title: String,
    val value: String?,
    val description: String,
    val expandable: Boolean,
    val isDescriptionItem: Boolean
) : Parcelable {
    /**
     * value is the only field read without !!, so a null value survives the round trip, while a
     * null title or description throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(value)
            writeString(description)
            // Each boolean is written as 1 or 0. Reading treats any nonzero int as true.
            writeInt(if (expandable) 1 else 0)
            writeInt(if (isDescriptionItem) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelPlanReceipt> {
        override fun createFromParcel(source: Parcel): NavModelPlanReceipt = NavModelPlanReceipt(source)
        override fun newArray(size: Int): Array<NavModelPlanReceipt?> = arrayOfNulls(size)
    }
}
