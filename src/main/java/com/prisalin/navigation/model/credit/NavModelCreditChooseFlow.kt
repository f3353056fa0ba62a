/*
 * Parcels the plan choice data as a header title followed by a count-prefixed list of plan groups.
 * Each group writes and reads itself through its own writeToParcel and CREATOR, so groups must be
 * read back right after the title, in the order written.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

class NavModelCreditChooseFlow(
    val groupsHeaderTitle: String,
    val groups: List<NavModelCreditPlanGroup>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(groupsHeaderTitle)
            writeInt(groups.size)
            groups.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditChooseFlow> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditChooseFlow = NavModelCreditChooseFlow(
            groupsHeaderTitle = parcel.readString()!!,
            groups = mutableListOf<NavModelCreditPlanGroup>().apply {
                // Reads exactly the count written before the groups; with 3 written, three groups
                // are rebuilt, and a mismatch would misalign every later read.
                repeat(parcel.readInt()) {
                    add(NavModelCreditPlanGroup.CREATOR.createFromParcel(parcel))
                }

            }
        )

        override fun newArray(size: Int): Array<NavModelCreditChooseFlow?> = arrayOfNulls(size)

    }
}
