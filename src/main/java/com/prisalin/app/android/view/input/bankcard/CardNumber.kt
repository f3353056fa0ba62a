/*
 * Holds a bank card number with spaces and hyphens removed, plus an optional label, and carries
 * both through a Parcel. Display text is rebuilt on demand by splitting the digits into groups of
 * four joined by " - ".
 */
package com.prisalin.app.android.view.input.bankcard

import android.os.Parcel
import android.os.Parcelable

class CardNumber(
    cardNumber: String,
    private val label: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardNumber> = CardNumberCreator()
    }

    private var number: String = cardNumber

    class CardNumberCreator : Parcelable.Creator<CardNumber> {
        override fun createFromParcel(parcel: Parcel): CardNumber {
            // Reads in the same order that writeToParcel writes, number then label; stripping the
            // already stripped number again leaves it unchanged.
            return CardNumber(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CardNumber?> {
            return arrayOfNulls(size)
        }
    }

    init {
        // Only spaces and hyphens are removed and every other character is kept.
        number = stripSeparators(cardNumber)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(
        parcel
    ) {
        writeString(number)
        writeString(label)
    }


    private fun stripSeparators(cardNumber: String): String {
        with(cardNumber) {
            return this
                .replace(" ", "")
                .replace("-", "")
        }
    }

    /**
     * card numbers are stored without any spaces or separators for convenience
     * this method formats the card number and does space separation
     *
     * @param cardNumber {String} defaults to be internal card number
     * @return {String}
     */
    fun format(cardNumber: String = number): String {
        with(cardNumber) {
            val sb = StringBuilder(19)
            // Example: "1234 5678-9012 3456" is stored as 1234567890123456 and formats as "1234 -
            // 5678 - 9012 - 3456". A short last group stays as it is, an empty string gives an
            // empty string, and a caller-passed string is not stripped first.
            val list = this.chunked(4)
            list.forEachIndexed { index, card ->
                sb.append(card)
                if (index < list.size -1 ) sb.append(" - ")
            }
            return sb.toString()
        }
    }

    override fun toString(): String {
        return format()
    }

}
