/*
 * Carries card details between navigation steps as a Parcelable by writing each field to a Parcel
 * and reading it back in the same order. The Parcel constructor and writeToParcel must list the
 * fields identically, because Parcel reads are positional. The CREATOR companion lets Android
 * rebuild instances through that constructor.
 */
package com.prisalin.navigation.model.cashout.card

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.navigation.model.card2card.NavPanType

data class CashoutToCardFinalStepArgs(
    val panNumber: String,
    val type: NavPanType,
    val name: String,
    val bankName: String,
    val imageId: String,
    val colorRange: List<Int>,
    val nationalCode: String,
    val expireDate: String,
    val index: String,
    val postFix: String,
    val preFix: String
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order. If a string comes back null, the !! assertion throws.
     * If the type name is unknown, valueOf throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        NavPanType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<Int>().also { list ->
            val size = parcel.readInt()
            // Reads the count written first, then reads that many ints. A count of zero gives an
            // empty list.
            repeat(size) { list.add(parcel.readInt()) }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(panNumber)
        out.writeString(type.name)
        out.writeString(name)
        out.writeString(bankName)
        out.writeString(imageId)
        // Writes the size before the elements so the reader knows how many ints to read. For
        // example, the list [3, 7] is written as 2, 3, 7.
        out.writeInt(colorRange.size)
        colorRange.forEach {
            out.writeInt(it)
        }
        out.writeString(nationalCode)
        out.writeString(expireDate)
        out.writeString(index)
        out.writeString(postFix)
        out.writeString(preFix)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashoutToCardFinalStepArgs> {
        override fun createFromParcel(parcel: Parcel): CashoutToCardFinalStepArgs {
            return CashoutToCardFinalStepArgs(parcel)
        }

        override fun newArray(size: Int): Array<CashoutToCardFinalStepArgs?> {
            return arrayOfNulls(size)
        }
    }
}
