/*
 * Holds a card number with spaces and dashes removed, and builds display text from it: the grouped
 * form, the masked form, the first six and last four characters, and how many separator characters
 * grouping adds. The constructor cleans the input once, so every method works on the bare string.
 * The object passes between components as a Parcelable together with its optional index.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

class CardNumber(cardNumber: String, val index : String? = null) : Parcelable {

    private var cardNumber = cardNumber

    init {
        // For example, "4111 1111-1111 1111" is stored as "4111111111111111".
        this.cardNumber = trim(cardNumber)
    }

    private fun trim(str: String): String {
        return str.replace(" ", "").replace("-", "")
    }

    /**
     * Splits the number into groups of four joined by " - ", so 16 digits give "1234 - 5678 - 9012
     * - 3456". A short last group is kept, and empty input gives "".
     */
    fun format(cardNumber : String = this.cardNumber): String {
        return StringBuilder(CARD_LENGTH + 3).also { builder ->
            val size = cardNumber.chunked(4).size
            cardNumber.chunked(4).forEachIndexed { index, s ->
                builder.append(s)
                if(index < size - 1)
                    builder.append(" - ")
            }
        }.toString()
    }

    /**
     * Only a 16-character number is masked: "1234567890123456" becomes "1234 - 56×× - ×××× -
     * 3456". Any other length comes back grouped but not masked.
     */
    fun getCardNumberMask(): String {
        // masks the middle six digits of a full-length card number
        return (raw().takeIf { it.length == 16 }?.replaceRange(6 until 12, "×".repeat(6))?.toString() ?: raw())
            .let {
                format(it)
            }
    }

    fun getPostfix(): String {
        // Needs at least four characters; with fewer, substring throws.
        return cardNumber.substring(cardNumber.length - 4 .. cardNumber.length -1 )
    }

    fun getPrefix(): String {
        // Needs at least six characters; with fewer, substring throws.
        return cardNumber.substring(0..5)
    }

    fun length() = cardNumber.length

    // number of separator characters the formatted text adds
    fun newSelection(): Int {

        var positionShifts = 0
        // For 16 digits, the three " - " separators add 9 characters.
        format().forEach {
            if (it == ' ' || it == '-') {
                positionShifts++
            }
        }
        return positionShifts
    }

    fun raw() = cardNumber

    override fun toString(): String {
        return format()
    }

    fun validate() = length() <= CARD_LENGTH + 4

    companion object {
        const val CARD_LENGTH = 16

        @JvmField
        val CREATOR: Parcelable.Creator<CardNumber> = Creator()
    }

    class Creator : Parcelable.Creator<CardNumber> {
        override fun createFromParcel(parcel: Parcel): CardNumber {
            // Reads the fields in the order writeToParcel writes them. A null number fails at !!,
            // and the constructor trims the value again.
            return CardNumber(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardNumber?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cardNumber)
        out.writeString(index)
    }

}
