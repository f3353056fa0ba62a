/*
 * Carries one card's display data and flattens it into an Android Parcel so it can be passed
 * between components. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order. Adding, removing or reordering a
 * field therefore means changing both methods together. Booleans are written as 0 or 1 ints, and
 * the colour list is written after its size.
 */
package com.prisalin.app.android.domain.model

import android.os.Parcel
import android.os.Parcelable

data class CardsItemView(
    val pinned: Boolean,
    val imageIdPattern: String?,
    val imageId: String?,
    val ownerName: String?,
    val colorRange: List<Int>,
    val prefix: String,
    val alias: String?,
    val expireDate: String?,
    val bankName: String,
    val postfix: String,
    val cardIndex: String,
    val requestDate: Long,
    val pinnedValue: Long?,
    val isLoading: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (pinned) 1 else 0)
        parcel.writeString(imageIdPattern)
        parcel.writeString(imageId)
        parcel.writeString(ownerName)
        // The count tells the reader how many ints to read back: for colorRange [5, 9] the parcel
        // gets 2, 5, 9.
        parcel.writeInt(colorRange.size)
        colorRange.forEach { parcel.writeInt(it) }
        parcel.writeString(prefix)
        parcel.writeString(alias)
        parcel.writeString(expireDate)
        parcel.writeString(bankName)
        parcel.writeString(postfix)
        parcel.writeString(cardIndex)
        parcel.writeLong(requestDate)
        // A leading flag tells whether a pinned value follows
        if (pinnedValue == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(pinnedValue)
        }
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CardsItemView> {
        override fun createFromParcel(parcel: Parcel): CardsItemView {
            // The arguments follow the constructor's order, which matches the write order. The !!
            // reads assume the writer stored non-null strings for prefix, bankName, postfix and
            // cardIndex.
            return CardsItemView(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                ArrayList<Int>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardsItemView?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardsItemView> = Creator()
    }
}
