/*
 * Holds a toll's amount, bill id, message text and color, date text and gateway, and moves it
 * through an Android Parcel. NavModelTollPaymentConfirm writes and reads a list of these inline
 * inside its own parcel.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelTollItem(val amount: Long,
                            val billId: String,
                            val messageColor: Int,
                            val messageText: String,
                            val dateString: String,
                            val gateway: String) : Parcelable {
    /**
     * Reads follow writeToParcel's order: a long, a string, an int, then three strings. A null
     * string makes !! throw.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    /**
     * This field order is the parcel format the constructor depends on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(amount)
        writeString(billId)
        writeInt(messageColor)
        writeString(messageText)
        writeString(dateString)
        writeString(gateway)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelTollItem> = object : Parcelable.Creator<NavModelTollItem> {
            override fun createFromParcel(source: Parcel): NavModelTollItem = NavModelTollItem(source)
            override fun newArray(size: Int): Array<NavModelTollItem?> = arrayOfNulls(size)
        }
    }
}
