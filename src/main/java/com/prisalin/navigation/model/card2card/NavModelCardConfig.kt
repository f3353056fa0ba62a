/*
 * Carries a vault string, an external-registration description and a registration mode as a
 * Parcelable. The mode is written into the same parcel by its own writeToParcel.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.navigation.model.bill.NavModelRegistionMode

data class NavModelCardConfig(
    val vault: String,
    val externalRegisterDescription: String,
    val navModelRegistionMode: NavModelRegistionMode
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vault)
        out.writeString(externalRegisterDescription)
        // The mode's fields follow the two strings directly, with no marker, so its writer and its
        // CREATOR must agree on their layout.
        navModelRegistionMode.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCardConfig> = Creator()
    }

    class Creator : Parcelable.Creator<NavModelCardConfig> {
        override fun createFromParcel(parcel: Parcel): NavModelCardConfig {
            // The mode is read from where the two strings end; a change to the order on either
            // side would shift every later field.
            return NavModelCardConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                NavModelRegistionMode.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelCardConfig?> {
            return arrayOfNulls(size)
        }
    }
}
