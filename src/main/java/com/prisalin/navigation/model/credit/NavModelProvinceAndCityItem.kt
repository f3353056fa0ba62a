/*
 * Describes one province or city entry with a selection flag as a Parcelable. The enum type is
 * parceled by constant name and restored with valueOf. equalsContent compares only the selection
 * flag, while the data-class equals compares all four fields.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelProvinceAndCityItem(
    val name: String,
    val uid: String,
    val type: ProvinceAndCity,
    val isSelected: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ProvinceAndCity.valueOf(parcel.readString()!!),
        parcel.readInt() != 0
    )

    /**
     * Returns true for any item with the same isSelected, even when name, uid and type differ. Two
     * different unselected cities compare true, and null or another class gives false.
     */
    fun equalsContent(other: Any?): Boolean =
        other is NavModelProvinceAndCityItem && other.isSelected == isSelected

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(uid)
        // Writing the name rather than the ordinal ties the parceled form to constant names, not
        // declaration order.
        parcel.writeString(type.name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelProvinceAndCityItem> {
        override fun createFromParcel(parcel: Parcel): NavModelProvinceAndCityItem {
            return NavModelProvinceAndCityItem(parcel)
        }

        override fun newArray(size: Int): Array<NavModelProvinceAndCityItem?> {
            return arrayOfNulls(size)
        }
    }
}
