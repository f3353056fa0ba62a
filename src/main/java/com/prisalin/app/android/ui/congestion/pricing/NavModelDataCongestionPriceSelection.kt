/*
 * Carries everything the price selection screen needs: plate details, the charge items, and the
 * vehicle code, name, colors and image id. writeToParcel and createFromParcel use one fixed
 * layout. The plate comes first, then a count followed by that many items, then the code and name,
 * then a count followed by that many color ints, and last the image id. Both methods must keep
 * this order, or every later field is read from the wrong place.
 */
package com.prisalin.app.android.ui.congestion.pricing

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.navigation.model.bill.PlateDetailSecondPage

data class NavModelDataCongestionPriceSelection(
    val plateDetail: PlateDetailSecondPage,
    val data: List<NavModelCongestionInfoItem>,
    val vehicleCode: Int,
    val vehicleName: String,
    val colors: List<Int>,
    val imageId: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<NavModelDataCongestionPriceSelection> {
        override fun createFromParcel(parcel: Parcel): NavModelDataCongestionPriceSelection {
            // Looks up the static CREATOR field of PlateDetailSecondPage by reflection (get(null)
            // because the field is static) and reads the plate from the spot where writeToParcel
            // wrote it first.
            @Suppress("UNCHECKED_CAST") val plateDetail = (PlateDetailSecondPage::class.java.getField("CREATOR").get(null) as Parcelable.Creator<PlateDetailSecondPage>).createFromParcel(parcel)
            // The size prefix says how many item records follow; with two items, exactly two
            // createFromParcel calls consume their fields.
            val dataSize = parcel.readInt()
            val data = ArrayList<NavModelCongestionInfoItem>(dataSize)
            repeat(dataSize) {
                data.add(NavModelCongestionInfoItem.CREATOR.createFromParcel(parcel))
            }
            val vehicleCode = parcel.readInt()
            // The non-null assertion holds because writeToParcel always writes the non-null
            // vehicleName at this position.
            val vehicleName = parcel.readString()!!
            val colorsSize = parcel.readInt()
            val colors = ArrayList<Int>(colorsSize)
            // Reads exactly colorsSize ints; zero leaves an empty list and goes straight on to
            // imageId.
            repeat(colorsSize) {
                colors.add(parcel.readInt())
            }
            val imageId = parcel.readString()!!
            return NavModelDataCongestionPriceSelection(
                plateDetail,
                data,
                vehicleCode,
                vehicleName,
                colors,
                imageId
            )
        }

        override fun newArray(size: Int): Array<NavModelDataCongestionPriceSelection?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The plate is delegated to its own writeToParcel and goes first, matching the reflective
        // read in createFromParcel.
        plateDetail.writeToParcel(parcel, flags)
        parcel.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(vehicleCode)
        parcel.writeString(vehicleName)
        parcel.writeInt(colors.size)
        for (color in colors) {
            parcel.writeInt(color)
        }
        parcel.writeString(imageId)
    }
}
