/*
 * Holds a bank card's display data and makes it Parcelable by hand. writeToParcel writes the
 * fields in declaration order, and ParcelCreator.createFromParcel reads them back in that same
 * order, so the two must change together. The colorRange list travels as its size followed by each
 * int.
 */
package com.prisalin.app.android.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.app.android.view.input.bankcard.CardNumber

data class CardProfile(
        val cardNumber: CardNumber,
        val cardHolder: String,
        val bankName: String,
        val imageId: String? = null,
        val colorRange: List<Int> = emptyList(),
        val type: Int,
        val expireDate: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardProfile> = CardProfile.ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CardProfile> {
        override fun createFromParcel(parcel: Parcel): CardProfile {
            // cardNumber, cardHolder and bankName are read with !!, so a null in any of those
            // slots throws NullPointerException instead of building a profile.
            return CardProfile(
                    parcel.readParcelable<CardNumber>(CardProfile::class.java.getClassLoader())!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    // colorRange: its size followed by that many ints
                    mutableListOf<Int>().also {
                        var size = parcel.readInt()
                        val capacity = size
                        // The loop makes capacity + 1 passes, but the size guard stops reading
                        // after size ints. With size 3 the passes are 3, 2, 1 and 0, so three ints
                        // are read and the last pass does nothing. A size of 0 or less reads no
                        // ints.
                        for (i in capacity downTo 0) {
                            if (size > 0) {
                                it.add(parcel.readInt())
                                --size
                            }
                        }
                    },
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardProfile?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.cardNumber, flags)
        parcel.writeString(this.cardHolder)
        parcel.writeString(this.bankName)
        parcel.writeString(this.imageId)
        parcel.writeInt(this.colorRange.size)
        for (color in this.colorRange)
            parcel.writeInt(color)
        parcel.writeInt(this.type)
        parcel.writeString(this.expireDate)
    }
}
