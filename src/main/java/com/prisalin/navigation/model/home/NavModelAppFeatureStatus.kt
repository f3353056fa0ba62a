/*
 * Holds an optional integer value and a message and parcels them, writing the value behind a
 * presence flag so that a null value survives the round trip.
 */
package com.prisalin.navigation.model.home

import android.os.Parcel
import android.os.Parcelable

data class NavModelAppFeatureStatus(
        val value: Int? = null,
        val message: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the nullable value
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelAppFeatureStatus> {
        override fun createFromParcel(parcel: Parcel): NavModelAppFeatureStatus {
            return NavModelAppFeatureStatus(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<NavModelAppFeatureStatus?> {
            return arrayOfNulls(size)
        }
    }
}
