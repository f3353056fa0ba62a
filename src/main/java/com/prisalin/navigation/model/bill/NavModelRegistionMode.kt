/*
 * Lists registration modes, each tied to an integer code, and makes them Parcelable by writing the
 * constant's name and reading it back with the built-in String valueOf.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

enum class NavModelRegistionMode(val registerationType: Int) : Parcelable {
    FORCE(0),
    OPTIONAL(1),
    IGNORE(2),
    UNKNOWN(-1);

    class Creator : Parcelable.Creator<NavModelRegistionMode> {
        override fun createFromParcel(source: Parcel): NavModelRegistionMode =
            NavModelRegistionMode.valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<NavModelRegistionMode?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Maps an integer code to its mode. Null, or a code that matches no constant such as 5,
         * yields UNKNOWN.
         */
        fun valueOf(integer: Int?): NavModelRegistionMode {
            var modes: NavModelRegistionMode? = null
            values().forEach { if (integer != null && it.registerationType == integer) modes = it }
            return modes ?: UNKNOWN
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NavModelRegistionMode> = Creator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
