/*
 * Holds a relation name, a type string and a mutable selected flag as a Parcelable. Unlike the
 * data-class models, it is a plain class, so equality is by reference. CREATOR builds instances
 * through the Parcel constructor, which reads fields in writeToParcel order.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

class NavModelRelationItem(val relatonName: String, val type: String, var selected: Boolean) : Parcelable {

    companion object CREATOR : Parcelable.Creator<NavModelRelationItem> {
        override fun createFromParcel(parcel: Parcel): NavModelRelationItem {
            return NavModelRelationItem(parcel)
        }

        override fun newArray(size: Int): Array<NavModelRelationItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Null strings throw at !!, and any nonzero int restores selected as true.
     */
    constructor(parcel: Parcel) : this( parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relatonName)
        parcel.writeString(type)
        // selected is a var, so the parcel records its value at write time.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
