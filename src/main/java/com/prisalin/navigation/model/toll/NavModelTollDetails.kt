/*
 * Holds one toll's amount, bill id, message text and color, date text, timestamp and gateway in
 * mutable fields, and moves it through an Android Parcel. writeToParcel writes the seven fields in
 * order, and the Parcel constructor, via CREATOR, reads them back in the same order.
 */
package com.prisalin.navigation.model.toll

import android.os.Parcel
import android.os.Parcelable

data class NavModelTollDetails(var amount: Long, var billId: String, var messageColor: Int, var messageText: String, var dateString: String, var date: Long, var gateway: String) : Parcelable {
    /**
     * Read types must match writeToParcel one for one: long, string, int, string, string, long,
     * string. A mismatch shifts every later field, and a null string makes !! throw.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readLong(),
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(amount)
            writeString(billId)
            writeInt(messageColor)
            writeString(messageText)
            writeString(dateString)
            writeLong(date)
            writeString(gateway)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelTollDetails> = object : Parcelable.Creator<NavModelTollDetails> {
            override fun createFromParcel(source: Parcel): com.prisalin.navigation.model.toll.NavModelTollDetails = com.prisalin.navigation.model.toll.NavModelTollDetails(source)
            override fun newArray(size: Int): Array<com.prisalin.navigation.model.toll.NavModelTollDetails?> = arrayOfNulls(size)
        }
    }
}
