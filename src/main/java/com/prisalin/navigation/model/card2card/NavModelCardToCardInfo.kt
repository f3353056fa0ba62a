/*
 * Holds an amount, a description and two Boolean options, and moves them through a Parcel. The
 * Parcel constructor reads the four values in the order writeToParcel writes them. Each Boolean
 * travels as an Int: true is written as 1, and any nonzero Int reads back as true.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelCardToCardInfo(
    val amount: String? = null,
    val saveCard: Boolean = false,
    val repeatTnx: Boolean = false,
    val description: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),

        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeInt(if (saveCard) 1 else 0)
        parcel.writeInt(if (repeatTnx) 1 else 0)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelCardToCardInfo> {
        override fun createFromParcel(parcel: Parcel): NavModelCardToCardInfo {
            return NavModelCardToCardInfo(parcel)
        }

        override fun newArray(size: Int): Array<NavModelCardToCardInfo?> {
            return arrayOfNulls(size)
        }
    }

}
