/*
 * Bundles the tolls chosen for payment, a list of color ints, a plate, an image id, a title and a
 * bottom hint, and moves them through one Android Parcel. writeToParcel writes each list as a
 * count followed by its items, then the plate through its own writeToParcel, then three strings.
 * The Parcel constructor reads them back in exactly that order.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

class NavModelTollPaymentConfirm(val selectedTolls: List<NavModelTollItem>,
                                 val colors: List<Int>,
                                 val plate: NavModelGetTollsPlate,
                                 val imageId: String,
                                 val title: String,
                                 val bottomHintMessage: String) : Parcelable {
    constructor(source: Parcel) : this(
            ArrayList<NavModelTollItem>().apply {
                // The count comes first. For two tolls, the parcel holds 2 followed by each item's
                // fields back to back.
                val size = source.readInt()
                repeat(size) {
                    add(NavModelTollItem.CREATOR.createFromParcel(source))
                }
            },
            ArrayList<Int>().apply {
                val colorSize = source.readInt()
                repeat(colorSize) {
                    add(source.readInt())
                }
            },
            NavModelGetTollsPlate.CREATOR.createFromParcel(source),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            val tollsSize = selectedTolls.size
            writeInt(tollsSize)
            repeat(tollsSize) {
                // Each item writes its fields inline, with no per-item marker, so
                // NavModelTollItem's constructor must read exactly these.
                selectedTolls[it].writeToParcel(dest, flags)
            }
            val colorsSize = colors.size
            writeInt(colorsSize)
            repeat(colorsSize) {
                // Each color is written as a plain int, matching the readInt loop in the
                // constructor.
                colors[it].apply { writeInt(this) }
            }
            // The constructor reads the plate through its CREATOR right after the colors. It must
            // consume exactly what this writes, or the three strings after it shift.
            plate.writeToParcel(dest, flags)
            writeString(imageId)
            writeString(title)
            writeString(bottomHintMessage)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelTollPaymentConfirm> = object : Parcelable.Creator<NavModelTollPaymentConfirm> {
            override fun createFromParcel(source: Parcel): NavModelTollPaymentConfirm = NavModelTollPaymentConfirm(source)
            override fun newArray(size: Int): Array<NavModelTollPaymentConfirm?> = arrayOfNulls(size)
        }
    }
}
