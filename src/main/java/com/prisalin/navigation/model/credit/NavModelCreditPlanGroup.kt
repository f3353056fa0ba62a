/*
 * Carries one credit plan group's texts, icon file name, link and three flags between Android
 * components by writing itself into a Parcel and rebuilding itself from one. The secondary
 * constructor reads values in exactly the order writeToParcel writes them, and CREATOR hands
 * platform unparceling to that constructor. Booleans travel as ints: 1 for true and 0 for false.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditPlanGroup(
        val groupId: String,
        val title: String,
        val cost: String,
        val subTitle: String,
        val description: String,
        val active: Boolean,
        val visible: Boolean,
        val iconFileName: String,
        val linkTitle: String,
        val linkUrl: String,
        val selected: Boolean = false
) : Parcelable {
    /**
     * Reads must follow the write order exactly, or every later field shifts; any nonzero int
     * reads as true, and a null string read for a non-null field throws NullPointerException
     * through !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(title)
        parcel.writeString(cost)
        parcel.writeString(subTitle)
        parcel.writeString(description)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeString(iconFileName)
        parcel.writeString(linkTitle)
        parcel.writeString(linkUrl)
        // selected is written last and read last, so a new field must be appended at the same
        // position in both the constructor and this method.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditPlanGroup> {
            override fun createFromParcel(parcel: Parcel): NavModelCreditPlanGroup {
                return NavModelCreditPlanGroup(parcel)
            }

            override fun newArray(size: Int): Array<NavModelCreditPlanGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
