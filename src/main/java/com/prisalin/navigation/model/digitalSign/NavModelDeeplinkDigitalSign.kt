/*
 * Carries the outcome of a digital sign deeplink, a success flag and an optional description,
 * between components as a Parcel.
 */
package com.prisalin.navigation.model.digitalSign

import android.os.Parcel
import android.os.Parcelable

data class NavModelDeeplinkDigitalSign(val success: Boolean,
                                       val description: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Parcel is given the flag as an int, 1 for true and 0 for false.
        out.writeInt(if (success) 1 else 0)
        out.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelDeeplinkDigitalSign> = object : Parcelable.Creator<NavModelDeeplinkDigitalSign> {
            override fun createFromParcel(parcel: Parcel): NavModelDeeplinkDigitalSign {
                // Any nonzero int becomes true, so a parcel written as 1 gives success true. The
                // description may come back null, which the nullable property allows.
                return NavModelDeeplinkDigitalSign(parcel.readInt() != 0, parcel.readString())
            }

            override fun newArray(size: Int): Array<NavModelDeeplinkDigitalSign?> {
                return arrayOfNulls(size)
            }
        }
    }

}
