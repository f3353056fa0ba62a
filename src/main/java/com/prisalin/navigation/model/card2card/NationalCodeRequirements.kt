/*
 * Carries a pan type, a cert string and a national-code description between components as a
 * Parcelable. The enum is sent by its name, and all three values are written and read in
 * declaration order.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NationalCodeRequirements(
    val panType: NavPanType,
    val cert: String,
    val nationalDescription: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the enum constant's name; the Creator turns it back into the constant with
        // valueOf.
        out.writeString(panType.name)
        out.writeString(cert)
        out.writeString(nationalDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NationalCodeRequirements> = Creator()
    }

    class Creator : Parcelable.Creator<NationalCodeRequirements> {
        override fun createFromParcel(parcel: Parcel): NationalCodeRequirements {
            // An unknown name makes valueOf throw, and any null string fails at !!.
            return NationalCodeRequirements(
                NavPanType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NationalCodeRequirements?> {
            return arrayOfNulls(size)
        }
    }
}
