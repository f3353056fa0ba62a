/*
 * Holds one selectable inquiry option, made of five text fields and a mutable selection flag, and
 * lets Android pass it between components through a Parcel. A Parcel stores values by position,
 * not by name. So writeToParcel and createFromParcel must handle the fields in the same order.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class InquiryMethod(
    val description: String,
    val hoverImageId: String,
    val imageId: String,
    val title: String,
    val type: String,
    var isSelectedItem: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InquiryMethod> = object : Parcelable.Creator<InquiryMethod> {
            override fun createFromParcel(parcel: Parcel): InquiryMethod {
                // Each string read is non-null asserted, which matches writeToParcel writing only
                // non-null vals.
                return InquiryMethod(
                    description = parcel.readString()!!,
                    hoverImageId = parcel.readString()!!,
                    imageId = parcel.readString()!!,
                    title = parcel.readString()!!,
                    type = parcel.readString()!!,
                    isSelectedItem = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<InquiryMethod>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        out.writeString(hoverImageId)
        out.writeString(imageId)
        out.writeString(title)
        out.writeString(type)
        // The flag is stored as 1 or 0, and createFromParcel treats any non-zero int as true.
        out.writeInt(if (isSelectedItem) 1 else 0)
    }
}
