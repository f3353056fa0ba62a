/*
 * Maps integer registration types to enum constants and parcels them by name, with a nullable-Int
 * lookup that defaults to UNKNOWN.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

enum class NavModelRegistionMode(val registerationType: Int) : Parcelable {
    FORCE(0),
    OPTIONAL(1),
    IGNORE(2),
    UNKNOWN(-1);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The name, not registerationType, is what crosses the parcel, so Creator restores it with
        // the String valueOf.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<NavModelRegistionMode> {
        override fun createFromParcel(parcel: Parcel): NavModelRegistionMode {
            // A null string fails the !! check and a name matching no constant makes valueOf
            // throw.
            return NavModelRegistionMode.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NavModelRegistionMode?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelRegistionMode> = Creator()

        // Falls back to UNKNOWN when no mode has the given type.
        fun valueOf(type: Int?): NavModelRegistionMode {
            // valueOf(1) gives OPTIONAL; valueOf(5) and valueOf(null) give UNKNOWN, since null
            // never matches even UNKNOWN's -1.
            return values().find { type != null && it.registerationType == type } ?: UNKNOWN
        }

    }
}
