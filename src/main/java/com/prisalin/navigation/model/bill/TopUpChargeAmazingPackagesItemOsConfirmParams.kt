/*
 * Moves an image id and a left and a right text value between Android components through a Parcel.
 * The CREATOR reads the three strings back in the same order that writeToParcel writes them. Any
 * of the three may be null, and writeString and readString carry that null through.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TopUpChargeAmazingPackagesItemOsConfirmParams(
    val imageId: String?,
    val leftValue: String?,
    val rightValue: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<TopUpChargeAmazingPackagesItemOsConfirmParams> {
                override fun createFromParcel(parcel: Parcel): TopUpChargeAmazingPackagesItemOsConfirmParams {
                    return TopUpChargeAmazingPackagesItemOsConfirmParams(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<TopUpChargeAmazingPackagesItemOsConfirmParams?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * The write order imageId, leftValue, rightValue must match the read order in
     * createFromParcel. This object is also written inline inside a parent's parcel stream.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(leftValue)
        parcel.writeString(rightValue)
    }

    override fun describeContents(): Int {
        return 0
    }

}
