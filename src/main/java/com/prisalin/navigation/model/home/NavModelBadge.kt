/*
 * Describes an optional badge and parcels it; the enum type and the Boolean stateful each go
 * behind an int presence flag, with the type stored by constant name, while the strings are
 * written directly.
 */
package com.prisalin.navigation.model.home

import android.os.Parcel
import android.os.Parcelable

data class NavModelBadge(
    val uid: String? = null,
    val type: NavModelBadgeType? = null,
    val value: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val borderColor: String? = null,
    val stateful: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(uid)
        when (type) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                // The type is stored by name rather than by its type number, so createFromParcel
                // restores it with valueOf, which throws on a name no constant has.
                writeString(type.name)
            }
        }
        writeString(value)
        writeString(textColor)
        writeString(backgroundColor)
        writeString(borderColor)
        when (stateful) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                // Stateful true becomes 1 and false becomes 0, and reading treats any non-zero int
                // as true.
                writeInt(if (stateful) 1 else 0)
            }
        }
        // Unit makes the result of the run block match writeToParcel's return type.
        Unit
    }

    companion object CREATOR : Parcelable.Creator<NavModelBadge> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            NavModelBadge(
                readString(),
                when (readInt()) {
                    0 -> null
                    else -> NavModelBadgeType.valueOf(readString()!!)
                },
                readString(),
                readString(),
                readString(),
                readString(),
                when (readInt()) {
                    0 -> null
                    else -> readInt() != 0
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<NavModelBadge>(size)
    }
}
