package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

/**
 * A plate cut into its printed parts for the fines list: name, number and the prefix (empty where
 * the plate has none).
 */
data class NavModelPlateParts(
    val name: String,
    val number: String,
    val prefix: String
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(number)
        parcel.writeString(prefix)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelPlateParts> {
        override fun createFromParcel(parcel: Parcel) = NavModelPlateParts(parcel)
        override fun newArray(size: Int): Array<NavModelPlateParts?> = arrayOfNulls(size)
    }
}
