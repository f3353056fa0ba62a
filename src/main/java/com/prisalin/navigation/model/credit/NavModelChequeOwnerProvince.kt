/*
 * Holds a Boolean telling whether the entries are provinces, together with the province or city
 * items, and parcels both. The Boolean is written as an Int (1 for true, 0 for false), and the
 * list as a count followed by each item's fields inline, with no per-entry null flag.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeOwnerProvince constructor(
    val isProvince: Boolean,
    val items: List<NavModelProvinceAndCityItem>
) : Parcelable {

    class Creator : Parcelable.Creator<NavModelChequeOwnerProvince> {
        override fun newArray(size: Int): Array<NavModelChequeOwnerProvince?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NavModelChequeOwnerProvince {
            // Any nonzero Int reads back as true, not just 1.
            return NavModelChequeOwnerProvince(
                isProvince = parcel.readInt() != 0,
                items = parcel.readInt().let { size ->
                    ArrayList<NavModelProvinceAndCityItem>(size).apply {
                        // Reads exactly the count that was written first, so a list of three items
                        // takes the size Int plus three items' fields. The list is presized to
                        // that count.
                        repeat(size) {
                            add(NavModelProvinceAndCityItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelChequeOwnerProvince> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isProvince) 1 else 0)
        // The count must come before the items, because the reader uses it to know how many items
        // to read.
        out.writeInt(items.size)
        items.forEach(action = {
            it.writeToParcel(out, flags)
        })
    }
}
