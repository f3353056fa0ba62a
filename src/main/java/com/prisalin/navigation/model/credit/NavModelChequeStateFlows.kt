/*
 * Wraps an ordered list of NavModelChequeStateFlow steps plus an optional description and message.
 * The list is parcelled as a count followed by each step's own fields, then the two nullable
 * strings. createFromParcel reads the count, rebuilds that many steps in order, and only then
 * reads the strings, which may come back null.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeStateFlows(
    val steps: List<NavModelChequeStateFlow>,
    val description: String?,
    val message: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        // The count tells the reader how many steps to consume. An empty list writes just 0.
        out.writeInt(steps.size)
        steps.forEach {
            it.writeToParcel(out, flag)
        }
        out.writeString(description)
        out.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<NavModelChequeStateFlows> {
        override fun createFromParcel(parcel: Parcel): NavModelChequeStateFlows {
            return NavModelChequeStateFlows(
                mutableListOf<NavModelChequeStateFlow>().apply {
                    val paramSize = parcel.readInt()
                    repeat(paramSize) {
                        add(NavModelChequeStateFlow.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readString()
            )

        }

        override fun newArray(size: Int): Array<NavModelChequeStateFlows?> {
            return arrayOfNulls(size)
        }
    }
}
