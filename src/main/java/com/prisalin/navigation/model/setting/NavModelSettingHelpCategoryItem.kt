/*
 * Describes one help category with a name, url, title and toolbar flag, parcelled as three strings
 * and an int. NavModelSettingHelpCategories writes and reads these items inline through the
 * methods here, so changing the field order changes its format too.
 */
package com.prisalin.navigation.model.setting

import android.os.Parcel
import android.os.Parcelable

data class NavModelSettingHelpCategoryItem(
    val name: String,
    val url: String,
    val title: String,
    val showToolbar:Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(title)
        // The flag is stored as 1 for true and 0 for false, and createFromParcel treats any
        // non-zero int as true.
        parcel.writeInt(if (showToolbar) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelSettingHelpCategoryItem> {
        override fun createFromParcel(parcel: Parcel): NavModelSettingHelpCategoryItem {
            // Reads the strings in the write order name, url, title. A null at any of them makes
            // the !! throw.
            return NavModelSettingHelpCategoryItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NavModelSettingHelpCategoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
