/*
 * Carries a field name, a text and a list of integer color values across Android parcels.
 * writeToParcel writes the two strings, then the list length, then each element. The nested
 * Creator reads them back in exactly that order, so both sides must change together.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditProfileMessage(
    val fieldName: String,
    val text: String,
    val colorRange: List<Int>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fieldName)
        parcel.writeString(text)
        // The length prefix tells the reader how many ints follow; for colorRange [2, 7] the
        // parcel holds 2, 2, 7.
        parcel.writeInt(colorRange.size)
        colorRange.forEach {
            parcel.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelCreditProfileMessage> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditProfileMessage {
            return NavModelCreditProfileMessage(
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<Int>().apply {
                    (1..parcel.readInt()).forEach {
                        add(parcel.readInt())
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditProfileMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCreditProfileMessage> = Creator()
    }
}
