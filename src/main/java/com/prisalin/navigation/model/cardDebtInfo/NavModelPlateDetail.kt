/*
 * Holds one plate detail entry with a code, colours, an image id, an optional drawable resource
 * int and a title, and flattens it to a Parcel. Strings go in declaration order, the nullable int
 * uses a flag so null and a real id stay distinct, and CREATOR reads the same layout back.
 */
package com.prisalin.navigation.model.cardDebtInfo

import android.os.Parcel
import android.os.Parcelable

data class NavModelPlateDetail(
    var code: String,
    var color: String,
    var fontColor: String,
    var imageId: String,
    var imageDrawableId: Int?,
    var title: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelPlateDetail> = object : Parcelable.Creator<NavModelPlateDetail> {
            override fun createFromParcel(parcel: Parcel): NavModelPlateDetail {
                return NavModelPlateDetail(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NavModelPlateDetail?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(color)
        parcel.writeString(fontColor)
        parcel.writeString(imageId)
        // presence flag, followed by the value only when present
        val drawableId = imageDrawableId
        if (drawableId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(drawableId)
        }
        parcel.writeString(title)
    }

}
