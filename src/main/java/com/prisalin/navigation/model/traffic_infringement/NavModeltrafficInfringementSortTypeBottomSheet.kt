/*
 * Parcels a sort bottom sheet, which is a title plus a list of sort items. The list is stored as a
 * size followed by each item's own fields. The reader rebuilds exactly that many items through the
 * item's CREATOR, so each item's write and read must stay symmetric or every later field shifts.
 * sortItems is var, so it may be replaced after construction.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

class NavModeltrafficInfringementSortTypeBottomSheet(val title: String, var sortItems: List<ItemTrafficInfringementSortType>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel
                .run {
                    writeInt(sortItems.size)
                    sortItems.forEach { it.writeToParcel(this, flags) }
                }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModeltrafficInfringementSortTypeBottomSheet> {
        override fun createFromParcel(parcel: Parcel): NavModeltrafficInfringementSortTypeBottomSheet {
            val title = parcel.readString()!!
            // Items are written as a count followed by each item's own fields, without type markers
            val count = parcel.readInt()
            // Capacity is set to count so the list does not resize while items are added.
            val sortItems = ArrayList<ItemTrafficInfringementSortType>(count)
            var index = 0
            while (index != count) {
                sortItems.add(ItemTrafficInfringementSortType.CREATOR.createFromParcel(parcel))
                index++
            }
            return NavModeltrafficInfringementSortTypeBottomSheet(title, sortItems)
        }

        override fun newArray(size: Int): Array<NavModeltrafficInfringementSortTypeBottomSheet?> {
            return arrayOfNulls(size)
        }
    }
}
