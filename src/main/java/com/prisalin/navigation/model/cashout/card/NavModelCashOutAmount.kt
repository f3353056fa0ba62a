/*
 * Holds card details for passing between navigation steps as a Parcelable, including optional
 * image fields and an optional birth date. writeToParcel and the Parcel constructor must agree
 * field by field, because reads are positional. The nullable image strings go through writeString
 * and readString directly. The nullable birthDate is preceded by an int flag.
 */
package com.prisalin.navigation.model.cashout.card

import android.os.Parcel
import android.os.Parcelable

data class NavModelCashOutAmount(
    val panNumber: String,
    val type: NavModelInsertedCardType,
    val name: String,
    val bankName: String,
    val imageIdPattern: String?,
    val imageId: String?,
    val colorRange: List<Int>,
    val nationalCode: String,
    val expireDate: String,
    val index: String,
    val postFix: String,
    val preFix: String,
    val birthDate: Long?,
) : Parcelable {
    /**
     * Mirrors writeToParcel's order. Only the two image strings may read back as null. Every other
     * string is asserted non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        NavModelInsertedCardType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        mutableListOf<Int>().also { list ->
            val size = parcel.readInt()
            repeat(size) { list.add(parcel.readInt()) }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(panNumber)
        out.writeString(type.name)
        out.writeString(name)
        out.writeString(bankName)
        out.writeString(imageIdPattern)
        out.writeString(imageId)
        out.writeInt(colorRange.size)
        colorRange.forEach {
            out.writeInt(it)
        }
        out.writeString(nationalCode)
        out.writeString(expireDate)
        out.writeString(index)
        out.writeString(postFix)
        out.writeString(preFix)
        // Writes 0 alone for a null birth date, or 1 followed by the value. This keeps the reader
        // from reading a long that was never written.
        if (birthDate == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(birthDate)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCashOutAmount> {
        override fun createFromParcel(parcel: Parcel): NavModelCashOutAmount {
            return NavModelCashOutAmount(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCashOutAmount?> {
            return arrayOfNulls(size)
        }
    }
}
