/*
 * Carries a list of help category items as one Parcelable. The list is flattened as a count
 * followed by each item's fields, written by calling each item's writeToParcel directly. It is
 * rebuilt by calling the item CREATOR that many times.
 */
package com.prisalin.navigation.model.setting

import android.os.Parcel
import android.os.Parcelable

data class NavModelSettingHelpCategories(val categories: List<NavModelSettingHelpCategoryItem>) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written first so createFromParcel knows how many items follow. Items carry
        // no per-item header, so this layout works only while both classes agree on the field
        // order.
        parcel.writeInt(categories.size)
        categories.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelSettingHelpCategories> {
        override fun createFromParcel(parcel: Parcel): NavModelSettingHelpCategories {
            val size = parcel.readInt()
            // Pre-sizes the list from the count just read. An empty list writes 0 and reads back
            // as an empty list.
            val list = ArrayList<NavModelSettingHelpCategoryItem>(size)
            repeat(size) {
                list.add(NavModelSettingHelpCategoryItem.createFromParcel(parcel))
            }
            return NavModelSettingHelpCategories(list)

        }

        override fun newArray(size: Int): Array<NavModelSettingHelpCategories?> {
            return arrayOfNulls(size)
        }
    }
}
