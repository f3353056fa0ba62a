/*
 * Carries a card's details as a Parcelable so they can be passed between Android components.
 * writeToParcel flattens the fields in one fixed order, and the private Parcel constructor reads
 * them back in that same order, so the two must always be changed together. Android rebuilds an
 * instance through CREATOR, which hands off to the nested Creator. Strings are written directly,
 * while the nullable Boolean, Long and List<Int> fields each get a presence flag first.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CardNavModel(
    var cardIndex: String? = null,
    var prefix: String? = null,
    var postfix: String? = null,
    var expireDate: String? = null,
    var pinned: Boolean? = null,
    var requestDate: Long? = null,
    var alias: String? = null,
    var cardOwner: String? = null,
    var bankName: String? = null,
    var bankCode: String? = null,
    var imageId: String? = null,
    var logoImageId: String,
    var bankLogoImageId: String? = null,
    var colorRange: List<Int>? = null,
    var pan: String? = null,
    var cardZones: List<Int>? = null
) : Parcelable {

    // Nullable values are preceded by an int flag: 0 for null, 1 when the value follows.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // This is the element count written right after the presence flag, and the loop reads
            // exactly that many ints back.
            val size = parcel.readInt()
            val list = ArrayList<Int>(size)
            var i = 0
            while (i != size) {
                list.add(parcel.readInt())
                i++
            }
            list
        },
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<Int>(size)
            var i = 0
            while (i != size) {
                list.add(parcel.readInt())
                i++
            }
            list
        }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(cardIndex)
            writeString(prefix)
            writeString(postfix)
            writeString(expireDate)
            if (pinned == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // A present pinned takes two ints: the flag, then 1 for true or 0 for false. So
                // true writes 1,1, false writes 1,0 and null writes only 0.
                writeInt(if (pinned as Boolean) 1 else 0)
            }
            if (requestDate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(requestDate as Long)
            }
            writeString(alias)
            writeString(cardOwner)
            writeString(bankName)
            writeString(bankCode)
            writeString(imageId)
            // logoImageId is the only non-null property, and the constructor asserts it with !!. A
            // parcel holding null here throws NullPointerException when it is read.
            writeString(logoImageId)
            writeString(bankLogoImageId)
            if (colorRange == null) {
                writeInt(0)
            } else {
                // A present list is written as the flag, the size, then each element, so
                // colorRange [5, 9] becomes 1, 2, 5, 9.
                writeInt(1)
                var i = 0
                writeInt((colorRange as List<Int>).size)
                while (i != (colorRange as List<Int>).size) {
                    writeInt((colorRange as List<Int>)[i])
                    i++
                }
            }
            writeString(pan)
            if (cardZones == null) {
                writeInt(0)
            } else {
                writeInt(1)
                var i = 0
                // cardZones uses the same flag, size and elements layout and is written last,
                // matching the constructor's final argument.
                writeInt((cardZones as List<Int>).size)
                while (i != (cardZones as List<Int>).size) {
                    writeInt((cardZones as List<Int>)[i])
                    i++
                }
            }
        }
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CardNavModel> {
        override fun createFromParcel(parcel: Parcel) = CardNavModel(parcel)

        override fun newArray(size: Int): Array<CardNavModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardNavModel> = Creator()
    }
}
