/*
 * Wraps a single NavModelTrafficFinesDto and adds no fields of its own. Its parcel form is exactly
 * the wrapped DTO's form, so writing and reading both delegate entirely to that DTO's
 * writeToParcel and CREATOR.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

class NavModelTrafficInfringementList(
    val trafficFinesDto: NavModelTrafficFinesDto
) : Parcelable {
    constructor(parcel: Parcel) : this(
        NavModelTrafficFinesDto.CREATOR.createFromParcel(parcel)
    )

    /**
     * No header or flag is written, so the parcel contents are the same as those of the bare DTO.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        trafficFinesDto.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTrafficInfringementList> {
        override fun createFromParcel(parcel: Parcel): NavModelTrafficInfringementList {
            return NavModelTrafficInfringementList(parcel)
        }

        override fun newArray(size: Int): Array<NavModelTrafficInfringementList?> {
            return arrayOfNulls(size)
        }
    }
}
