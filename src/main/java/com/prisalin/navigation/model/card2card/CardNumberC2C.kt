/*
 * Holds a card number (pan) with spaces and dashes removed, and formats it in groups of four with
 * either dashed or space-only separators. Its Parcelable form writes pan and then index, and the
 * Creator reads them back in the same order.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

class CardNumberC2C(pan : String, val index : String? = null)  : Parcelable {

    /**
     * This is public and mutable, so a value assigned here directly skips the trimming done in
     * init.
     */
    var pan = pan

    init {
        this.pan = trim(pan)
    }

    private fun trim(str: String): String {
        return str.replace(" ", "").replace("-", "")
    }

    /**
     * When dashed, "1234567890123456" becomes "1234 - 5678 - 9012 - 3456". When not dashed, the
     * groups are joined by two spaces instead.
     */
    fun format(dashed: Boolean = true) : String  {
        return StringBuilder(CARD_LENGTH + 3).also { builder ->
            val size = pan.chunked(4).size
            pan.chunked(4).forEachIndexed { index, s ->
                builder.append(s)
                if(index < size - 1)
                    builder.append(if (dashed) " - " else "  ")
            }
        }.toString()
    }

    fun formatNotDashed(): String {
        return format(false)
    }

    fun length() = pan.length

    // number of separator characters the formatted text adds
    fun newSelection(): Int {
        var positionShifts = 0
        // Counts separators in the dashed form, so 16 digits give 9.
        format().forEach {
            if (it == ' ' || it == '-') {
                positionShifts++
            }
        }
        return positionShifts
    }

    fun raw() = pan

    override fun toString(): String {
        return format()
    }

    /**
     * Accepts up to 20 characters, which is CARD_LENGTH plus 4.
     */
    fun validate() = length() <= CARD_LENGTH + 4

    companion object {
        const val CARD_LENGTH = 16

        @JvmField
        val CREATOR: Parcelable.Creator<CardNumberC2C> = Creator()
    }

    class Creator : Parcelable.Creator<CardNumberC2C> {
        override fun createFromParcel(parcel: Parcel): CardNumberC2C {
            // A null pan fails at !!; a null index is allowed.
            return CardNumberC2C(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardNumberC2C?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pan)
        out.writeString(index)
    }

}
