/*
 * Wraps a list of plate details for a Parcel, stored as a count followed by each element written
 * in place.
 */
package com.prisalin.navigation.model.cardDebtInfo

import android.os.Parcel
import android.os.Parcelable

data class NavModelPlateConfig(
    val plateDetails: List<NavModelPlateDetail>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelPlateConfig> = object : Parcelable.Creator<NavModelPlateConfig> {
            override fun createFromParcel(parcel: Parcel): NavModelPlateConfig {
                // The count tells how many NavModelPlateDetail records follow; a list of 3 writes
                // 3 and then three records, read back into an ArrayList presized to 3, while an
                // empty list writes only 0.
                val size = parcel.readInt()
                return NavModelPlateConfig(
                    ArrayList<NavModelPlateDetail>(size).apply {
                        repeat(size) {
                            add(NavModelPlateDetail.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<NavModelPlateConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        plateDetails.apply {
            parcel.writeInt(size)
            forEach {
                it.writeToParcel(parcel, flags)
            }
        }

    }
}
