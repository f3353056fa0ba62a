/*
 * Packs one top-up package entry into a Parcel and rebuilds it from one: a message, an amount,
 * optional texts, two flags and a nested list of item entries. writeToParcel writes the fields in
 * a fixed order, and the CREATOR reads them back in that same order. Each list element is handled
 * by the item type's own writeToParcel and CREATOR, so the nested entries share one parcel stream.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TopUpChargePackagesItemOsConfirmParams(
    val message: String,
    val amount: Int,
    val amountDescription: String? = null,
    val description: String? = null,
    val cellNumber: String? = null,
    val isSelect: Boolean = false,
    val isDefault: Boolean,
    val info: List<TopUpChargeAmazingPackagesItemOsConfirmParams>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopUpChargePackagesItemOsConfirmParams> {
            // The message is read with !!. A parcel that holds null at that position therefore
            // throws instead of building an object.
            override fun createFromParcel(parcel: Parcel): TopUpChargePackagesItemOsConfirmParams {
                return TopUpChargePackagesItemOsConfirmParams(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    mutableListOf<TopUpChargeAmazingPackagesItemOsConfirmParams>().apply {
                        // The count written before the list says how many item records follow. For
                        // example, a size of 2 reads exactly two items, and 0 gives an empty list.
                        val size = parcel.readInt()
                        repeat(size) {
                            add(TopUpChargeAmazingPackagesItemOsConfirmParams.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<TopUpChargePackagesItemOsConfirmParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeInt(amount)
        parcel.writeString(amountDescription)
        parcel.writeString(description)
        parcel.writeString(cellNumber)
        // Booleans are written as 1 or 0 and read back as != 0.
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeInt(info.size)
        info.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
