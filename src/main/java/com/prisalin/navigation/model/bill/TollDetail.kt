/*
 * Serializes a highway's identifiers and its list of toll stations to a Parcel and rebuilds them,
 * writing three strings, a station count, then each station in list order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TollDetail(
    val highwayId: String,
    val highwayCode: String,
    val highwayName: String,
    val stationDetails: List<TollStationDetail>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TollDetail> {
        override fun createFromParcel(parcel: Parcel): TollDetail {
            return TollDetail(
                highwayId = parcel.readString()!!,
                highwayCode = parcel.readString()!!,
                highwayName = parcel.readString()!!,
                stationDetails = mutableListOf<TollStationDetail>().let { result ->
                    repeat(parcel.readInt()) {
                        result.add(TollStationDetail.createFromParcel(parcel))
                    }
                    result
                }
            )
        }

        override fun newArray(size: Int): Array<TollDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(highwayId)
        dest.writeString(highwayCode)
        dest.writeString(highwayName)
        // The count goes before the stations so the reader knows how many TollStationDetail
        // records follow.
        dest.writeInt(stationDetails.size)
        stationDetails.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
