/*
 * Models one card entry for the card-to-card flow, with display fields, pinning data and an
 * add-new-card marker, and makes it Parcelable by hand. writeToParcel writes all 21 properties in
 * declaration order. The Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order. Any property that is added, removed or reordered must therefore change on both sides
 * together, or every later field is read from the wrong position.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

/**
 * The var properties pan, activeBank, bankBadgeMessage and cardZone are in the primary
 * constructor, so changing them after construction also changes the results of equals, hashCode
 * and copy for this data class.
 */
data class CardItemsC2CDomain(
        val isAddNewCard: Boolean? = false,
        val pinned: Boolean? = false,
        val imageIdPattern: String? = null,
        val imageId: String? = null,
        val ownerName: String? = null,
        val colorRange: List<Int>? = null,
        val prefix: String? = null,
        val alias: String? = null,
        val expireDate: String? = null,
        val bankName: String? = null,
        val postfix: String? = null,
        val cardIndex: String? = null,
        val requestDate: Long? = null,
        val pinnedValue: Long? = null,
        var pan: String? = null,
        val isLoading: Boolean? = false,
        val active: Boolean? = true,
        val cardTypes: List<Int>? = emptyList(),
        var activeBank: Boolean? = true,
        var bankBadgeMessage: String? = null,
        var cardZone: Int? = null,
                             ) : Parcelable {
    /**
     * Declared defaults are never applied here: every argument comes from the parcel, so a field
     * written as absent becomes null rather than the default false, true or empty list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let {
                // A flag of 0 means the writer wrote nothing more for this field. Only a nonzero
                // flag is followed by a 0/1 value, and any nonzero value decodes as true.
                if (it == 0) null else {
                    parcel.readInt() != 0
                }
            },
            parcel.readInt().let {
                if (it == 0) null else {
                    parcel.readInt() != 0
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { s ->
                if (s == 0) null else parcel.run {
                    // Lists are read as flag, count, then that many ints. For example, the
                    // sequence 1, 2, 7, 9 decodes to [7, 9], while a flag of 0 yields null and no
                    // count is read.
                    val size = readInt()
                    arrayListOf<Int>().apply {
                        repeat(size) {
                            add(readInt())
                        }
                    }
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { s ->
                if (s == 0) null else parcel.readLong()
            },
            parcel.readInt().let { s ->
                if (s == 0) null else parcel.readLong()
            },
            parcel.readString(),
            parcel.readInt().let {
                if (it == 0) null else {
                    parcel.readInt() != 0
                }
            },
            parcel.readInt().let {
                if (it == 0) null else {
                    parcel.readInt() != 0
                }
            },
            parcel.readInt().let { s ->
                if (s == 0) null else parcel.run {
                    val size = readInt()
                    arrayListOf<Int>().apply {
                        repeat(size) {
                            add(readInt())
                        }
                    }
                }
            },
            parcel.readInt().let {
                if (it == 0) null else {
                    parcel.readInt() != 0
                }
            },
            parcel.readString(),
            parcel.readInt().let { c ->
                if (c == 0) null else {
                    parcel.readInt()
                }
            }
                                      ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable non-string value is preceded by a presence flag (0 = null, 1 = present).
        parcel.apply {
            // For example, isAddNewCard = true writes 1 then 1, false writes 1 then 0, and null
            // writes a single 0.
            writeInt(isAddNewCard.let { if (it == null) 0 else 1 })
            isAddNewCard?.apply { writeInt(if (this) 1 else 0) }
            writeInt(pinned.let { if (it == null) 0 else 1 })
            pinned?.apply { writeInt(if (this) 1 else 0) }
            // writeString accepts null itself, so string fields need no separate flag, and
            // readString returns null for them on the reading side.
            writeString(imageIdPattern)
            writeString(imageId)
            writeString(ownerName)
            writeInt(colorRange.let { if (it == null) 0 else 1 })
            colorRange?.apply {
                writeInt(size)
                forEach { writeInt(it) }
            }
            writeString(prefix)
            writeString(alias)
            writeString(expireDate)
            writeString(bankName)
            writeString(postfix)
            writeString(cardIndex)
            writeInt(requestDate.let { if (it == null) 0 else 1 })
            requestDate?.apply {
                writeLong(this)
            }
            writeInt(pinnedValue.let { if (it == null) 0 else 1 })
            pinnedValue?.apply { writeLong(this) }
            writeString(pan)
            writeInt(isLoading.let { if (it == null) 0 else 1 })
            isLoading?.apply { writeInt(if (this) 1 else 0) }
            writeInt(active.let { if (it == null) 0 else 1 })
            active?.apply { writeInt(if (this) 1 else 0) }
            writeInt(cardTypes.let { if (it == null) 0 else 1 })
            cardTypes?.apply {
                writeInt(size)
                forEach { writeInt(it) }
            }
            writeInt(activeBank.let { if (it == null) 0 else 1 })
            activeBank?.apply { writeInt(if (this) 1 else 0) }
            writeString(bankBadgeMessage)
            writeInt(cardZone.let { if (it == null) 0 else 1 })
            cardZone?.apply { writeInt(this) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the static field Android looks up by name to unparcel this class. newArray
     * returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CardItemsC2CDomain> {
        override fun createFromParcel(parcel: Parcel): CardItemsC2CDomain {
            return CardItemsC2CDomain(parcel)
        }

        override fun newArray(size: Int): Array<CardItemsC2CDomain?> {
            return arrayOfNulls(size)
        }
    }
}
