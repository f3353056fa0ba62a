/*
 * Carries a fine's amount, ids, place, date and texts under its own type, with the same Parcel
 * layout as NavModelFineDetail. The write order and the read order below must stay identical.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelFineDetailConfirm(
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
    companion object CREATOR : Parcelable.Creator<NavModelFineDetailConfirm> {
        override fun createFromParcel(parcel: Parcel): NavModelFineDetailConfirm {
            // Reads in write order, because a mismatch would shift every later value into the
            // wrong field. city and desc accept null, and the other strings use !! and throw on
            // null.
            return NavModelFineDetailConfirm(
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

        /**
         * Returns an array of size empty slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<NavModelFineDetailConfirm?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(amount)
            writeString(billId)
            writeString(city)
            writeString(desc)
            writeLong(fineDate)
            writeString(fineDateSimpleText)
            writeString(location)
            writeString(paymentId)
        }
    }

    override fun describeContents() = 0
}
