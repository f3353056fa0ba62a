/*
 * Holds the details of one fine (amount, ids, place, date and display texts) and writes them to an
 * Android Parcel and reads them back in one fixed field order.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelFineDetail(
    val amount: Int,
    val billId: String,
    val city: String?,
    val desc: String?,
    val fineDate: Long,
    val fineDateSimpleText: String,
    val location: String,
    val paymentId: String
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<NavModelFineDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelFineDetail {
            // Reads in write order. city and desc may come back null, while each !! read throws if
            // a null string appears.
            return NavModelFineDetail(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelFineDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(amount)
            writeString(billId)
            writeString(city)
            writeString(desc)
            // fineDate goes in as a Long, so it must be read with readLong and not readInt, or
            // every later field would be misaligned.
            writeLong(fineDate)
            writeString(fineDateSimpleText)
            writeString(location)
            writeString(paymentId)
        }
    }

    override fun describeContents() = 0
}
