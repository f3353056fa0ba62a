/*
 * Holds the data for a bottom sheet of app features and parcels it, writing the feature list as a
 * count followed by each feature's own parcel form.
 */
package com.prisalin.navigation.model.home

import android.os.Parcel
import android.os.Parcelable

data class NavModelBottomSheetMiniApps(
    val serviceTitle: String,
    val editDescription: String,
    val appFeatures: List<NavModelAppFeature>,
    val activeCount: Int,
    val spanCount: Int = 4
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = parcel.run {
        writeString(serviceTitle)
        writeString(editDescription)
        // The count lets createFromParcel build a list of exactly that size, calling the feature
        // CREATOR once per element before reading activeCount.
        writeInt(appFeatures.size)
        appFeatures.forEach { feature ->
            feature.writeToParcel(this, flags)
        }
        writeInt(activeCount)
        writeInt(spanCount)
    }

    companion object CREATOR : Parcelable.Creator<NavModelBottomSheetMiniApps> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            NavModelBottomSheetMiniApps(
                readString()!!,
                readString()!!,
                List(readInt()) {
                    NavModelAppFeature.CREATOR.createFromParcel(this)
                },
                readInt(),
                readInt()
            )
        }


        override fun newArray(size: Int) = arrayOfNulls<NavModelBottomSheetMiniApps>(size)
    }
}
