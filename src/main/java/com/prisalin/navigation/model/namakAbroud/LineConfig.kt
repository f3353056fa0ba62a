/*
 * Moves a business id, voucher id, list of string pairs, title, optional icon and integer type
 * through an Android Parcel. writeToParcel and Creator.createFromParcel must keep the same field
 * order, because a Parcel is read back by position with no field names.
 */
package com.prisalin.navigation.model.namakAbroud

import android.os.Parcel
import android.os.Parcelable

data class LineConfig(
    val businessId: String,
    val voucherId: String,
    val lines: List<Pair<String,String>>,
    val title: String,
    val icon: String?,
    val type: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessId)
        parcel.writeString(voucherId)
        // The size is written before the pairs so the reader knows how many to consume; an empty
        // list writes 0 and reads back as an empty list.
        parcel.writeInt(lines.size)
        lines.forEach { parcel.writeSerializable(it) }
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LineConfig> {
        /**
         * Each Pair is written with writeSerializable, so it is read back as an untyped object,
         * and this suppression covers the cast back to Pair<String,String>.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LineConfig = LineConfig(
            parcel.readString() ?: throw NullPointerException("businessId is null"),
            parcel.readString() ?: throw NullPointerException("voucherId is null"),
            mutableListOf<Pair<String,String>>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readSerializable() as Pair<String,String>)
                }
            },
            parcel.readString() ?: throw NullPointerException("title is null"),
            parcel.readString(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<LineConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineConfig> = Creator()
    }
}
