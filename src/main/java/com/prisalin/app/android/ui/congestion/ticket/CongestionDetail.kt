/*
 * Bundles a vehicle's code, name, image id, colors, plate details and amounts to pay into one
 * Parcelable for passing between screens. writeToParcel emits fields in a fixed order with each
 * list preceded by its size, and the creator reads them back in exactly that order. The nested
 * CongestionItemToPay entries are written and read inline through their own writeToParcel and
 * CREATOR rather than as separate parcelables.
 */
package com.prisalin.app.android.ui.congestion.ticket

import android.os.Parcel
import android.os.Parcelable

import com.prisalin.navigation.model.bill.PlateDetailSecondPage

data class CongestionDetail(
    val vehicleCode: String,
    val vehicleName: String,
    val imageId: String,
    val colors: List<Int>,
    val plate: PlateDetailSecondPage,
    val priceToPay: List<CongestionItemToPay>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CongestionDetail> = object : Parcelable.Creator<CongestionDetail> {
            override fun createFromParcel(parcel: Parcel): CongestionDetail {
                val vehicleCode = parcel.readString()
                val vehicleName = parcel.readString()
                val imageId = parcel.readString()
                val colorCount = parcel.readInt()
                val colors = mutableListOf<Int>()
                repeat(colorCount) {
                    colors.add(parcel.readInt())
                }
                // Unlike the colors, the plate is a nested Parcelable read with this class's
                // loader. A null here makes the !! below throw NullPointerException.
                val plate: PlateDetailSecondPage? = parcel.readParcelable(CongestionDetail::class.java.classLoader)
                val priceToPayCount = parcel.readInt()
                val priceToPay = mutableListOf<CongestionItemToPay>()
                repeat(priceToPayCount) {
                    // Entries carry no type header, matching p.writeToParcel in writeToParcel, so
                    // each one consumes exactly one long and one int.
                    priceToPay.add(CongestionItemToPay.CREATOR.createFromParcel(parcel))
                }

                return CongestionDetail(
                    vehicleCode!!,
                    vehicleName!!,
                    imageId!!,
                    colors,
                    plate!!,
                    priceToPay
                )
            }

            override fun newArray(size: Int): Array<CongestionDetail?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vehicleCode)
        parcel.writeString(vehicleName)
        parcel.writeString(imageId)
        parcel.writeInt(colors.size)
        for (c in colors) {
            parcel.writeInt(c)
        }
        parcel.writeParcelable(plate, flags)
        parcel.writeInt(priceToPay.size)
        for (p in priceToPay) {
            p.writeToParcel(parcel, 0)
        }
    }
}
