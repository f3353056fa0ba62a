/*
 * Holds one fine for display, with an optional alert and an optional detail, and flattens it into
 * an Android Parcel and back. writeToParcel and createFromParcel must handle the fields in the
 * same order, since the Parcel keeps only values and no field names.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelFine(
    val alertDto: NavModelAlertDto?,
    val color: Int,
    val fineDetail: NavModelFineDetail?,
    val fineType: String,
    val fineTypeText: String,
    val fineTypeImageId: String,
    val status: NavModelTrafficInfringementPayStatus,
    val statusText: String
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<NavModelFine> {
        override fun createFromParcel(parcel: Parcel): NavModelFine {
            // Each nullable nested object is preceded by an int flag. For example, a null alertDto
            // with a present fineDetail reads back as 0, color, 1, the detail's own fields, then
            // five strings.
            return NavModelFine(
                if (parcel.readInt() != 0) NavModelAlertDto.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) NavModelFineDetail.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                NavModelTrafficInfringementPayStatus.valueOf(
                    parcel.readString()!!
                ),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelFine?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            if (alertDto != null) {
                writeInt(1)
                alertDto.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }
            writeInt(color)
            if (fineDetail != null) {
                writeInt(1)
                fineDetail.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }
            writeString(fineType)
            writeString(fineTypeText)
            writeString(fineTypeImageId)
            // Stored by name, so the valueOf call in createFromParcel needs the same constant name
            // on the reading side.
            writeString(status.name)
            writeString(statusText)
        }
    }

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents() = 0
}
