/*
 * Carries a string-to-string relation map and a selectedIndex string for a bottom sheet, and
 * parcels them as a pair count, then alternating key and value strings, then selectedIndex.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeRelationBottomSheet(
    val relation: Map<String, String>,
    val selectedIndex: String
) : Parcelable {
    class Creator : Parcelable.Creator<NavModelChequeRelationBottomSheet> {
        override fun newArray(size: Int): Array<NavModelChequeRelationBottomSheet?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NavModelChequeRelationBottomSheet {
            return NavModelChequeRelationBottomSheet(
                relation = parcel.readInt().let { size ->
                    linkedMapOf<String, String>().apply {
                        repeat(size) {
                            // Kotlin evaluates arguments left to right, so the key is read before
                            // the value, as it was written. For example, {"1" to "A"} is stored as
                            // 1, "1", "A". The !! throws on a null string.
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    }
                },
                selectedIndex = parcel.readString()!!
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelChequeRelationBottomSheet> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(relation.size)
        relation.forEach { (index, relationTitle) ->
            out.writeString(index)
            out.writeString(relationTitle)
        }
        // Written after all the pairs, so the reader reaches it only once the map has been fully
        // consumed.
        out.writeString(selectedIndex)
    }
}
