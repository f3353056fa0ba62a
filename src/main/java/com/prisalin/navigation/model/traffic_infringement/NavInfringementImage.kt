/*
 * Carries a tracking code and a violation id as one Parcelable value, written and read as two
 * strings in the same order.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavInfringementImage(
    val trackingCode: String,
    val violationId: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavInfringementImage> =
            object : Parcelable.Creator<NavInfringementImage> {
                override fun createFromParcel(parcel: Parcel): NavInfringementImage {
                    // The arguments are positional, so the first string read becomes trackingCode,
                    // matching writeToParcel. Both fields are Strings, so swapping the order on
                    // one side would exchange them without any error.
                    return NavInfringementImage(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<NavInfringementImage>(size)
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(trackingCode)
        out.writeString(violationId)
    }
}
