/*
 * Bundles a PlateDetailSecondPage with a vehicle name and code for passing through a Parcel,
 * writing the nested object first and then the two plain values.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TollSelectStationsParam(
    val data: PlateDetailSecondPage,
    val vehicleName: String,
    val vehicleCode: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TollSelectStationsParam> {
        override fun createFromParcel(parcel: Parcel): TollSelectStationsParam {
            return TollSelectStationsParam(
                data = parcelableCreator<PlateDetailSecondPage>().createFromParcel(parcel),
                vehicleName = parcel.readString()!!,
                vehicleCode = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TollSelectStationsParam?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No null marker precedes data because the property is non-null.
        data.writeToParcel(dest, flags)
        dest.writeString(vehicleName)
        dest.writeInt(vehicleCode)
    }
}
