/*
 * Carries a card's details between Android components by flattening them into a Parcel and
 * rebuilding them from one. writeToParcel writes each property in declaration order, and the
 * Parcel constructor reads them back in that same order. Values are matched by position only, so
 * adding, removing or reordering a property means changing both sides together. The companion
 * CREATOR is what the platform calls to rebuild single instances and arrays.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class CardProfile(
    val cardNumber: CardNumber,
    val cardHolder: String,
    val bankName: String,
    val imageIdPattern: String?,
    val imageId: String?,
    val colorRange: List<Int> = listOf(),
    val type: Int,
    val expireDate: String?,
    var message: String? = null,
    val pinned: Boolean = false,
    val originalImageId: String? = null
) : Parcelable {
    /**
     * Each read consumes the next value in the parcel. cardHolder and bankName use !!, so a null
     * in either slot throws instead of producing a half-filled profile.
     */
    constructor(parcel: Parcel) : this(
        CardNumber.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.let {
            // The colour list arrives as a count followed by that many ints, so 2, 5, 9 becomes
            // [5, 9].
            val size = it.readInt()
            val resultList = mutableListOf<Int>()
            repeat(size) { _ ->
                resultList.add(it.readInt())
            }
            resultList
        },
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The card number goes first, through its own writeToParcel, and must stay in step with
        // CardNumber.CREATOR.
        cardNumber.writeToParcel(parcel, flags)
        parcel.writeString(cardHolder)
        parcel.writeString(bankName)
        parcel.writeString(imageIdPattern)
        parcel.writeString(imageId)
        parcel.let {
            it.writeInt(colorRange.size)
            colorRange.forEach { color ->
                it.writeInt(color)
            }
        }
        parcel.writeInt(type)
        parcel.writeString(expireDate)
        parcel.writeString(message)
        // pinned travels as an int, and the constructor treats any non-zero value as true.
        parcel.writeInt(if (pinned) 1 else 0)
        parcel.writeString(originalImageId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardProfile> {
        override fun createFromParcel(parcel: Parcel): CardProfile {
            return CardProfile(parcel)
        }

        override fun newArray(size: Int): Array<CardProfile?> {
            return arrayOfNulls(size)
        }
    }
}
