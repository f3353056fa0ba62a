/*
 * Moves a status text and its color through a Parcel, with the constructor reading status, then
 * color, in the order writeToParcel writes them.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeStatus(
    val status: String,
    val color: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * Replaces the data class toString with the same two fields in a fixed format, e.g. status
     * "paid" with color 5 gives NavModelChequeStatus(status='paid', color=5).
     */
    override fun toString(): String {
        return "NavModelChequeStatus(status='$status', color=$color)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelChequeStatus> {
            override fun createFromParcel(parcel: Parcel): NavModelChequeStatus {
                return NavModelChequeStatus(parcel)
            }

            override fun newArray(size: Int): Array<NavModelChequeStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
