/*
 * Carries a vehicle's plate, station details, colours, description and amount between Android
 * components as a Parcelable. writeToParcel() and the creator's createFromParcel() must walk the
 * fields in the same order. Each list is written as its size followed by its elements.
 */
package com.prisalin.app.android.ui.toll

import android.os.Parcel
import android.os.Parcelable

data class StationsPreviewParams(
        val vehicleCode: String,
        val vehicleName: String,
        val plate: Plate,
        val details: List<StationDetail>,
        val imageId: String?,
        val colors: List<Int>,
        val description: String?,
        val amount: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vehicleCode)
        parcel.writeString(vehicleName)
        // Plate and StationDetail write themselves here and are read back through their own
        // CREATOR, so those formats must match as well.
        plate.writeToParcel(parcel, 0)
        parcel.writeInt(details.size)
        details.forEach { detail -> detail.writeToParcel(parcel, 0) }
        parcel.writeString(imageId)
        // Example: colors [5, 9] is written as 2, 5, 9, and the reader then builds a list of 2
        // ints.
        parcel.writeInt(colors.size)
        colors.forEach { color -> parcel.writeInt(color) }
        parcel.writeString(description)
        parcel.writeInt(amount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StationsPreviewParams> = StationsPreviewParamsCreator()
    }

    class StationsPreviewParamsCreator : Parcelable.Creator<StationsPreviewParams> {
        /**
         * The two names are read with !! because they were written from non-null fields; imageId
         * and description stay nullable.
         */
        override fun createFromParcel(parcel: Parcel) = StationsPreviewParams(
                parcel.readString()!!,
                parcel.readString()!!,
                Plate.CREATOR.createFromParcel(parcel),
                MutableList(parcel.readInt()) {
                    StationDetail.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
                MutableList(parcel.readInt()) {
                    parcel.readInt()
                },
                parcel.readString(),
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<StationsPreviewParams?> = arrayOfNulls(size)
    }
}
