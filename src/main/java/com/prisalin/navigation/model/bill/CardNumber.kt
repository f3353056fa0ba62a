/*
 * Holds a card number with its spaces and dashes removed and renders it for display in groups of
 * four, optionally masking the middle digits. Only the stripped digits and the index are written
 * to a parcel.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

class CardNumber(cardNumber: String, val index: String? = null) : Parcelable {

    private var cardNumber: String = trim(cardNumber)

    private fun trim(cardNumber: String): String =
        cardNumber.replace(" ", "").replace("-", "")

    /**
     * Splits the number into chunks of four and joins them with " - " or with two spaces, so
     * 1234567812345678 becomes 1234 - 5678 - 1234 - 5678. The last chunk may be shorter than four.
     */
    fun format(cardNumber: String = this.cardNumber, dashed: Boolean = true): String {
        val sb = StringBuilder(19)
        val parts = cardNumber.chunked(4)
        val lastIndex = parts.size - 1
        parts.forEachIndexed { i, n ->
            sb.append(n)
            if (i < lastIndex)
                sb.append(if (dashed) " - " else "  ")
        }
        return sb.toString()
    }

    fun formatNotDashed(): String = format(cardNumber, false)

    /**
     * Counts the separator characters in the dashed form. A full 16-digit number has three " - "
     * groups, which gives 9.
     */
    fun newSelection(): Int {
        val formatted = format()
        var newSelStart = 0
        formatted.forEach {
            if (it == ' ' || it == '-') newSelStart++
        }
        return newSelStart
    }

    /**
     * Replaces indexes 6 through 11 with six × signs, so 1234567812345678 shows as 1234 - 56×× -
     * ×××× - 5678.
     */
    val cardNumberMask: String
        get() {
            // Only full-length card numbers get their middle digits masked
            val card = raw().takeIf { it.length == CARD_LENGTH }
                ?.replaceRange(6 until 12, "×".repeat(6))?.toString() ?: raw()
            return format(card, true)
        }

    fun getPrefix() = cardNumber.substring(0..5)

    fun getPostfix() = cardNumber.substring(cardNumber.lastIndex - 3..cardNumber.lastIndex)

    fun raw() = cardNumber

    fun length() = cardNumber.length

    override fun toString() = format()

    fun validate(): Boolean = length() <= 20

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNumber)
        parcel.writeString(index)
    }

    companion object CREATOR : Parcelable.Creator<CardNumber> {
        override fun createFromParcel(parcel: Parcel): CardNumber {
            // The stored value is already stripped, so trimming it again on rebuild leaves it
            // unchanged.
            return CardNumber(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<CardNumber?> {
            return arrayOfNulls(size)
        }

        const val CARD_LENGTH = 16
    }
}
