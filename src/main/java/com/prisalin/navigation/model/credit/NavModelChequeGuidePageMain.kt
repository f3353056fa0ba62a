/*
 * Carries the body of a cheque guide page and flattens it into a Parcel: optional warnings, image
 * id, item list and data table. The item list and the table are each preceded by an Int flag, 0
 * for null and 1 for present, and each list entry has its own flag so that null entries survive
 * the round trip. createFromParcel must read the fields in the same order writeToParcel emits
 * them: warnings, imageId, items, dataTable.
 */
package com.prisalin.navigation.model.credit

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeGuidePageMain constructor(
    val warnings: List<String?>?,
    val imageId: String?,
    val items: List<NavModelChequeGuideItem?>?,
    val dataTable: NavModelChequeGuideDataTable?
) : Parcelable {
    class Creator : Parcelable.Creator<NavModelChequeGuidePageMain> {
        override fun newArray(size: Int): Array<NavModelChequeGuidePageMain?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NavModelChequeGuidePageMain {
            return NavModelChequeGuidePageMain(
                warnings = parcel.createStringArrayList(),
                imageId = parcel.readString(),
                items = parcel.readInt().let {
                    // Flag 0 means the whole list was null, so no size or entries follow.
                    if (it == 0)
                        null
                    else {
                        arrayListOf<NavModelChequeGuideItem?>().apply {
                            // The range bound is evaluated once, before the first pass, so this
                            // readInt takes the list size ahead of any per-entry flag.
                            for (i: Int in 0 until parcel.readInt()) {
                                // Per-entry flag: 0 restores a null entry, and any other value
                                // means the item's fields follow inline.
                                if (parcel.readInt() == 0)
                                    add(null)
                                else
                                    add(NavModelChequeGuideItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                },
                dataTable = if (parcel.readInt() == 0)
                    null
                else
                    parcelableCreator<NavModelChequeGuideDataTable>().createFromParcel(parcel)
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelChequeGuidePageMain> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(warnings)
        out.writeString(imageId)
        // For example, items [a, null] is written as 1, 2, 1, a's fields, 0.
        if (items == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(items.size)
            items.forEach {
                if (it == null)
                    out.writeInt(0)
                else {
                    out.writeInt(1)
                    it.writeToParcel(out, flags)
                }
            }
        }
        // Uses the same 0/1 presence flag as items, and the reader checks it only after it has
        // consumed the whole item list.
        if (dataTable == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            dataTable.writeToParcel(out, flags)
        }
    }
}
