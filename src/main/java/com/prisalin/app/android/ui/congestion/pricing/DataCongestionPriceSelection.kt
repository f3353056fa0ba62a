/*
 * Packs the plate details, congestion items, vehicle code and name, colors and image id into one
 * Parcelable so the selection can travel between Android components. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep. Fields go out and come back in one fixed order,
 * and each list is preceded by its size so the reader knows how many entries to pull.
 */
package com.prisalin.app.android.ui.congestion.pricing

import android.os.Parcel
import android.os.Parcelable

import com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry.CongestionInfoItemDomain
import com.prisalin.navigation.model.bill.PlateDetailSecondPage

data class DataCongestionPriceSelection(
    val plateDetail: PlateDetailSecondPage,
    val data: List<CongestionInfoItemDomain>,
    val vehicleCode: Int,
    val vehicleName: String,
    val colors: List<Int>,
    val imageId: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataCongestionPriceSelection> = object : Parcelable.Creator<DataCongestionPriceSelection> {
            override fun createFromParcel(parcel: Parcel): DataCongestionPriceSelection {

                // The reads below mirror writeToParcel field for field, so reordering either side
                // shifts every later value. A null plate detail here makes the !! below throw
                // NullPointerException.
                val plateDetailSecondPage: PlateDetailSecondPage? = parcel.readParcelable(DataCongestionPriceSelection::class.java.classLoader)
                // This is the count prefix from writeToParcel. For two items the stream holds 2
                // followed by two serialized entries, so the loop runs exactly twice.
                val itemToPayCount = parcel.readInt()
                val itemToPay = ArrayList<CongestionInfoItemDomain>(itemToPayCount)
                repeat(itemToPayCount) {
                    // Items come back through Java serialization, matching writeSerializable, and
                    // the cast throws ClassCastException if the stream holds another type.
                    itemToPay.add(parcel.readSerializable() as CongestionInfoItemDomain)
                }
                val vehicleCode = parcel.readInt()
                val vehicleName = parcel.readString()
                // Colors use the same count-then-values layout. For example, 3 is followed by
                // three ints.
                val colorCount = parcel.readInt()
                val colors = mutableListOf<Int>()
                repeat(colorCount){
                    colors.add(parcel.readInt())
                }
                val imageId = parcel.readString()

                return DataCongestionPriceSelection(
                    plateDetail = plateDetailSecondPage!!,
                    data = itemToPay,
                    vehicleCode = vehicleCode,
                    vehicleName = vehicleName!!,
                    colors = colors,
                    imageId = imageId!!
                )
            }

            override fun newArray(size: Int): Array<DataCongestionPriceSelection?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(plateDetail, flags)
        dest.writeInt(data.size)
        for (item in data) {
            dest.writeSerializable(item)
        }
        dest.writeInt(vehicleCode)
        dest.writeString(vehicleName)
        dest.writeInt(colors.size)
        for (c in colors) {
            dest.writeInt(c)
        }
        dest.writeString(imageId)
    }
}
