/*
 * Wraps a list of optional items so the whole list can pass through a Parcel, writing a count
 * followed by each item's own fields inline.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentOptionalItems(val optionalItems: List<NavModelInstallmentOptionalItem>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No per-item marker or class name is written, so the reader depends on this count and on
        // the item CREATOR reading exactly what each item wrote.
        dest.writeInt(optionalItems.size)
        optionalItems.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelInstallmentOptionalItems> =
            object : Parcelable.Creator<NavModelInstallmentOptionalItems> {
                override fun createFromParcel(source: Parcel): NavModelInstallmentOptionalItems {
                    return NavModelInstallmentOptionalItems(
                        optionalItems = mutableListOf<NavModelInstallmentOptionalItem>().apply {
                            // The count read first decides how many items are rebuilt. A count of
                            // 0 yields an empty list.
                            repeat(source.readInt()) {
                                this.add(NavModelInstallmentOptionalItem.CREATOR.createFromParcel(source))
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<NavModelInstallmentOptionalItems?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
