/*
 * Carries one band of a score range as a color int, max and min bounds and two descriptive
 * strings, with mutable fields and a Parcel round trip.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelSpectrum(
    var color: Int,
    var max: Int,
    var min: Int,
    var riskDesc: String,
    var scoreDesc: String
) : Parcelable {
    override fun toString(): String {
        return "NavModelSpectrum(color=$color, max=$max, min=$min, riskDesc='$riskDesc', scoreDesc='$scoreDesc')"
    }

    /**
     * The order is three ints, then two strings. createFromParcel must read in exactly this order,
     * or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(this.color)
        out.writeInt(this.max)
        out.writeInt(this.min)
        out.writeString(this.riskDesc)
        out.writeString(this.scoreDesc)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<NavModelSpectrum> {
        /**
         * The positional arguments follow the constructor order color, max, min, riskDesc,
         * scoreDesc, which matches the write order. A null string throws at the !!.
         */
        override fun createFromParcel(parcel: Parcel): NavModelSpectrum {
            return NavModelSpectrum(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelSpectrum?> { return arrayOfNulls(size) }
    }
}
