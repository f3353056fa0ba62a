/*
 * Wraps one tracking code as a Parcelable argument so it can be passed between screens, written as
 * a single string and read back the same way.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class TrafficFinesListArgs(val trackingCode: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrafficFinesListArgs> {
            override fun createFromParcel(parcel: Parcel): TrafficFinesListArgs {
                // Reads the one string that writeToParcel wrote; a null in its place throws
                // through !!.
                return TrafficFinesListArgs(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TrafficFinesListArgs?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trackingCode)
    }

    override fun describeContents(): Int {
        return 0
    }


}
