/*
 * Parcels a list of NavModelChequeGuidePage items by writing the item count and then letting each
 * page write itself. The Creator reads the count first and then calls the page CREATOR that many
 * times, so the pages must stay in this sequence within the parcel.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelGuidePages(val items: List<NavModelChequeGuidePage>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelGuidePages> {
        override fun createFromParcel(parcel: Parcel): NavModelGuidePages {
            return NavModelGuidePages(
                ArrayList<NavModelChequeGuidePage>().apply {
                    (1..parcel.readInt()).forEach {
                        // Each call picks up where the previous page's read stopped.
                        add(NavModelChequeGuidePage.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<NavModelGuidePages?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelGuidePages> = Creator()
    }
}
