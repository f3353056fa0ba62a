/*
 * Carries card update details between Android components by flattening them into a Parcel and
 * rebuilding them from it. writeToParcel and the Parcel constructor must handle the fields in the
 * same order and with the same null flags, or every later field is read from the wrong position.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelUpdateCard(
    var yearExpire: String?,
    var monthExpire: String?,
    var cardName: String?,
    var index: String?,
    var pin: Boolean,
    var cardZone: Int,
    var isUpdated: Boolean?,
    var navModelCardProfile: NavModelCardProfile?
) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel wrote them. For example, a null isUpdated
     * arrives as a single 0, so the next int read is already the profile's null flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() != 0) NavModelCardProfile.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(yearExpire)
        parcel.writeString(monthExpire)
        parcel.writeString(cardName)
        parcel.writeString(index)
        parcel.writeInt(if (pin) 1 else 0)
        parcel.writeInt(cardZone)
        // write isUpdated as two values:
        // a flag for whether it is null, then the value itself
        if (isUpdated == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isUpdated!!) 1 else 0)
        }
        // write navModelCardProfile as a null flag,
        // followed by the profile itself when present
        if (navModelCardProfile == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The profile writes its own fields right after the 1 flag, so the constructor hands
            // the same parcel to NavModelCardProfile.CREATOR to read them.
            navModelCardProfile?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelUpdateCard> {
        override fun createFromParcel(parcel: Parcel): NavModelUpdateCard {
            return NavModelUpdateCard(parcel)
        }

        override fun newArray(size: Int): Array<NavModelUpdateCard?> {
            return arrayOfNulls(size)
        }
    }

}
