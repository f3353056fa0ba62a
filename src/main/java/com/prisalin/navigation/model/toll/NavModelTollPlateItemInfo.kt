/*
 * Holds one toll plate item as display strings, optional colors and image URL, plate identifiers,
 * an optional schedule list and a loading flag, and makes it Parcelable by hand. writeToParcel
 * writes every field in a fixed order, and Creator.createFromParcel reads them back in that same
 * order, so the two must change together. The schedule list is written as a presence flag, then a
 * count, then each schedule through its own writeToParcel. isLoading goes last, as 1 or 0.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelTollPlateItemInfo(
    val first: String,
    val second: String,
    val third: String,
    val forth: String,
    val textColor: String?,
    val color: String?,
    val imageUrl: String?,
    val plateNo: String,
    val title: String,
    val barcode: String,
    val plateId: String,
    val schedulers: List<NavModelGetSchedule>?,
    val isLoading: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(first)
        dest.writeString(second)
        dest.writeString(third)
        dest.writeString(forth)
        dest.writeString(textColor)
        dest.writeString(color)
        dest.writeString(imageUrl)
        dest.writeString(plateNo)
        dest.writeString(title)
        dest.writeString(barcode)
        dest.writeString(plateId)
        // A null list writes only the 0 flag and no count, so the reader checks the flag before
        // reading a size. An empty list writes 1 and then 0.
        if (schedulers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(schedulers.size)
            for (schedule in schedulers) {
                schedule.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isLoading) 1 else 0)
    }

    class Creator : Parcelable.Creator<NavModelTollPlateItemInfo> {
        override fun createFromParcel(parcel: Parcel): NavModelTollPlateItemInfo {
            return NavModelTollPlateItemInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                // a zero flag marks a null schedule list
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    val list = ArrayList<NavModelGetSchedule>(size)
                    // NavModelGetSchedule.CREATOR must read exactly what schedule.writeToParcel
                    // wrote; otherwise the final isLoading int is read from the wrong position.
                    for (i in 0..<size) {
                        list.add(NavModelGetSchedule.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NavModelTollPlateItemInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelTollPlateItemInfo> = Creator()
    }
}
