/*
 * Parcels a list of relation items as a count followed by each item, read back in the same order.
 * Each item's own writeToParcel and CREATOR handle its fields, so this class only frames the list.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

class NavModelCreditChequeRelations(val relative: List<NavModelRelationItem>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The count must come first, because createFromParcel reads it to know how many items
            // to rebuild; an empty list writes just 0.
            writeInt(relative.size)
            relative.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditChequeRelations> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditChequeRelations {
            return NavModelCreditChequeRelations(
                    mutableListOf<NavModelRelationItem>().apply {
                        repeat(parcel.readInt()) {
                            add(NavModelRelationItem.CREATOR.createFromParcel(parcel))
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditChequeRelations?> {
            return arrayOfNulls(size)
        }
    }
}
