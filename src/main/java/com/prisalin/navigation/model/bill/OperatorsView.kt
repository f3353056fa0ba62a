/*
 * Describes an operator with nullable strings, prefixes and an integer colour range, and parcels
 * it by hand. writeToParcel writes name, description and operatorId, then each list as a presence
 * flag (0 for null, 1 otherwise), its size and its items, then imageId. Creator reads the fields
 * in exactly that order, so a change to one side must be mirrored in the other.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class OperatorsView(
    val name: String?,
    val description: String?,
    val operatorId: String?,
    val prefixes: List<PrefixesView>? = emptyList(),
    val colorRange: List<Int>? = emptyList(),
    val imageId: String?
) : Parcelable {

    class Creator : Parcelable.Creator<OperatorsView> {
        override fun createFromParcel(source: Parcel): OperatorsView {
            val name = source.readString()
            val description = source.readString()
            val operatorId = source.readString()
            // An empty list writes flag 1 and size 0, so it reads back as an empty list and not as
            // null. Prefix items are rebuilt with the creator that parcelableCreator finds for
            // PrefixesView.
            val prefixes = if (source.readInt() == 0) null
            else MutableList(source.readInt()) { parcelableCreator<PrefixesView>().createFromParcel(source) }
            val colorRange = if (source.readInt() == 0) null
            else MutableList(source.readInt()) { source.readInt() }
            val imageId = source.readString()
            return OperatorsView(name, description, operatorId, prefixes, colorRange, imageId)
        }

        override fun newArray(size: Int): Array<OperatorsView?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(name)
            writeString(description)
            writeString(operatorId)
            if (prefixes == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(prefixes.size)
                prefixes.forEach { it.writeToParcel(dest, flags) }

            }
            if (colorRange == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(colorRange.size)
                colorRange.forEach { writeInt(it) }

            }
            writeString(imageId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperatorsView> = Creator()
    }
}
