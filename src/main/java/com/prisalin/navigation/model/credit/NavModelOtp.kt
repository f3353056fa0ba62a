/*
 * Packs a national code, cell number, tracking code and wallet flag into a Parcelable so the
 * object can pass between Android components. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelOtp(
    val nationalCode: String = "",
    val cellNumber: String = "",
    var trackingCode: String = "",
    var fromWallet: Boolean = true
) : Parcelable {
    /**
     * The read order must match writeToParcel. A null string throws at !!, and any nonzero int
     * restores fromWallet as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nationalCode)
        parcel.writeString(cellNumber)
        parcel.writeString(trackingCode)
        // trackingCode and fromWallet are var, so these writes carry whatever values they hold
        // when the object is parceled.
        parcel.writeInt(if (fromWallet) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelOtp> {
        override fun createFromParcel(parcel: Parcel): NavModelOtp {
            return NavModelOtp(parcel)
        }

        override fun newArray(size: Int): Array<NavModelOtp?> {
            return arrayOfNulls(size)
        }
    }
}
