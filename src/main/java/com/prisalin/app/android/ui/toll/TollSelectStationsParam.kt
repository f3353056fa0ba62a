/*
 * Passes a vehicle's plate, name and code between screens as a Parcelable. The Plate is written
 * first through its own writer and read back through its own CREATOR, then the name string, then
 * the int code.
 */
package com.prisalin.app.android.ui.toll

import android.os.Parcel
import android.os.Parcelable

data class TollSelectStationsParam(
    val data: Plate,
    val vehicleName: String,
    val vehicleCode: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, 0)
        dest.writeString(vehicleName)
        dest.writeInt(vehicleCode)
    }

    companion object CREATOR : Parcelable.Creator<TollSelectStationsParam> {
        override fun createFromParcel(parcel: Parcel): TollSelectStationsParam {
            // The fields are read in the same order writeToParcel writes them, because a Parcel is
            // read by position.
            return TollSelectStationsParam(
                data = Plate.CREATOR.createFromParcel(parcel),
                vehicleName = parcel.readString()!!,
                vehicleCode = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TollSelectStationsParam?> {
            return arrayOfNulls(size)
        }
    }
}
