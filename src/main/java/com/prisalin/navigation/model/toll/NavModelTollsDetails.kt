/*
 * Holds a toll summary (amount, plate, item count, image id, an integer color range, toll details
 * grouped into lists, and landing config) and makes it Parcelable by hand. writeToParcel and
 * Creator.createFromParcel follow the same field order. Nested objects are handled by their own
 * writeToParcel and CREATOR. Each list is stored as its size followed by its elements, and the
 * two-level details list stores the outer size, then each inner list's size and entries.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelTollsDetails(
    var amount: Long,
    var plate: NavModelGetTollsPlate,
    var totalItems: Int,
    var imageId: String,
    var colorRange: List<Int>,
    var details: List<List<NavModelTollDetails>>,
    var config: NavModelGetTollsLandingConfig
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(amount)
        plate.writeToParcel(dest, flags)
        dest.writeInt(totalItems)
        dest.writeString(imageId)
        dest.writeInt(colorRange.size)
        colorRange.forEach {
            dest.writeInt(it)
        }
        // For example, details [[a, b], [c]] are written as 2, 2, a, b, 1, c.
        dest.writeInt(details.size)
        details.forEach {
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        config.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<NavModelTollsDetails> {
        override fun createFromParcel(parcel: Parcel): NavModelTollsDetails {
            val amount = parcel.readLong()
            // The plate is read right after amount because it was written there, and its CREATOR
            // must consume exactly the bytes it wrote.
            val plate = NavModelGetTollsPlate.CREATOR.createFromParcel(parcel)
            val totalItems = parcel.readInt()
            val imageId = parcel.readString()!!
            val size = parcel.readInt()
            val colorRange = ArrayList<Int>(size)
            // When size is 0 the range is empty, so no ints are read and colorRange stays empty.
            for (i in 0..<size) {
                colorRange.add(parcel.readInt())
            }
            val detailsSize = parcel.readInt()
            val details = ArrayList<List<NavModelTollDetails>>(detailsSize)
            for (i in 0..<detailsSize) {
                val detailSize = parcel.readInt()
                details.add(ArrayList<NavModelTollDetails>(detailSize).apply {
                    for (j in 0..<detailSize) {
                        add(NavModelTollDetails.CREATOR.createFromParcel(parcel))
                    }
                })
            }
            // The config is read last, matching its position in writeToParcel.
            val config = NavModelGetTollsLandingConfig.CREATOR.createFromParcel(parcel)
            return NavModelTollsDetails(amount, plate, totalItems, imageId, colorRange, details, config)
        }

        override fun newArray(size: Int): Array<NavModelTollsDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelTollsDetails> = Creator()
    }
}
