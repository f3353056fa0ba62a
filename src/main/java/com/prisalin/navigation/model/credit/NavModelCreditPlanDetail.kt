/*
 * Parcels a credit plan detail, with nested lists of receipts and groups, in a fixed field order
 * that CREATOR's createFromParcel reads back. Each list is written as its size followed by each
 * element's own writeToParcel output. It is read back by looping that many times through the
 * element type's CREATOR.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditPlanDetail(
    val resultUrl: String,
    val planId: String,
    val cardTitle: String,
    val cardIcon: String,
    val cardAmount: Long,
    val cardInstallment: Int,
    val cardColor: Int,
    val header: String,
    val footer: String,
    val receipt: List<NavModelPlanReceipt>,
    val card: String,
    val groupsHeaderTitle: String,
    val groups: List<NavModelCreditPlanGroup>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resultUrl)
        out.writeString(planId)
        out.writeString(cardTitle)
        out.writeString(cardIcon)
        out.writeLong(cardAmount)
        out.writeInt(cardInstallment)
        out.writeInt(cardColor)
        out.writeString(header)
        out.writeString(footer)
        // The size prefix is needed because element data follows inline with no terminator: two
        // receipts write 2, then both receipts' fields, then card.
        out.writeInt(receipt.size)
        receipt.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(card)
        out.writeString(groupsHeaderTitle)
        out.writeInt(groups.size)
        groups.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelCreditPlanDetail> {
            // The named arguments follow the write order in writeToParcel; reordering one side
            // without the other shifts every later read.
            override fun createFromParcel(source: Parcel) = NavModelCreditPlanDetail(
                resultUrl = source.readString()!!,
                planId = source.readString()!!,
                cardTitle = source.readString()!!,
                cardIcon = source.readString()!!,
                cardAmount = source.readLong(),
                cardInstallment = source.readInt(),
                cardColor = source.readInt(),
                header = source.readString()!!,
                footer = source.readString()!!,
                receipt = source.readInt().let {
                    // Preallocates to the count that was read; a count of 0 gives an empty list
                    // without reading any further from the parcel.
                    val list = ArrayList<NavModelPlanReceipt>(it)
                    for (i in 0 until it) {
                        list.add(NavModelPlanReceipt.CREATOR.createFromParcel(source))
                    }
                    list
                },
                card = source.readString()!!,
                groupsHeaderTitle = source.readString()!!,
                groups = source.readInt().let {
                    val list = ArrayList<NavModelCreditPlanGroup>(it)
                    for (i in 0 until it) {
                        list.add(NavModelCreditPlanGroup.CREATOR.createFromParcel(source))
                    }
                    list
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<NavModelCreditPlanDetail?>(size)
        }
    }
}
