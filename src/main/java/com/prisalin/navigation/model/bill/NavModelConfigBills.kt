/*
 * Wraps a mutable list of NavModelConfigBill so it can cross a Parcel. writeToParcel writes the
 * element count and then each element in list order. Creator reads that count and rebuilds each
 * element through NavModelConfigBill.CREATOR, so both sides must keep the same order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class NavModelConfigBills(val configsData: MutableList<NavModelConfigBill>) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(configsData.size)
            configsData.forEach { it.writeToParcel(dest, flags) }
        }
    }

    class Creator : Parcelable.Creator<NavModelConfigBills> {
        override fun createFromParcel(source: Parcel): NavModelConfigBills =
            NavModelConfigBills(mutableListOf<NavModelConfigBill>().apply {
                // source.readInt() runs once, when the range is built, so the count is read before
                // any element.
                for (i in 0 until source.readInt()) add(NavModelConfigBill.CREATOR.createFromParcel(
                    source
                ))
            })

        override fun newArray(size: Int): Array<NavModelConfigBills?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelConfigBills> = Creator()
    }
}
