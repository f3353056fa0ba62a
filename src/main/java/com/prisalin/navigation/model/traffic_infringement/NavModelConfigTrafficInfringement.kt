/*
 * Wraps a single NavModelConfigTraffic so it can be passed as a Parcelable. Writing and reading
 * both delegate to the wrapped config, so the parcel layout is exactly that config's layout.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

class NavModelConfigTrafficInfringement(
    val config: NavModelConfigTraffic
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No header of its own is written, so createFromParcel can hand the parcel straight to the
        // inner CREATOR.
        config.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelConfigTrafficInfringement> = object : Parcelable.Creator<NavModelConfigTrafficInfringement> {
            override fun createFromParcel(source: Parcel): NavModelConfigTrafficInfringement {
                return NavModelConfigTrafficInfringement(
                    NavModelConfigTraffic.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<NavModelConfigTrafficInfringement?> {
                return arrayOfNulls(size)
            }
        }
    }

}
